/*
 * Answers platform-version questions from Build.VERSION, counting pre-release builds by their
 * codename. Loading the object runs an initializer that, on SDK 30 or higher, passes four levels
 * to SdkLevelProbe.
 */
package buildcompat

import android.os.Build
import java.util.Locale

object BuildVersion {
    const val baseSdk: Int = 0

    init {
        val sdk = Build.VERSION.SDK_INT
        val probe = SdkLevelProbe
        if (sdk >= 30) {
            probe.probe(30)
        }
        if (sdk >= 30) {
            probe.probe(31)
        }
        if (sdk >= 30) {
            probe.probe(33)
        }
        if (sdk >= 30) {
            probe.probe(1000000)
        }
    }

    /** True on a pre-release build whose codename sorts at or after [receiver]. */
    fun isPreviewAtLeast(receiver: String): Boolean {
        // Any codename other than "REL" is treated as a preview and compared case-insensitively in
        // string order; release builds return false.
        val buildCodename = Build.VERSION.CODENAME
        if (buildCodename != "REL") {
            return buildCodename.uppercase(Locale.ROOT).compareTo(
                receiver.uppercase(Locale.ROOT)
            ) >= 0
        }
        return false
    }

    fun isAtLeastTiramisu(): Boolean {
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 33) {
            return true
        }
        // Example: SDK 32 with codename "Tiramisu" uppercases both sides to "TIRAMISU", compares
        // equal and returns true; SDK 32 with "REL" returns false.
        return sdk >= 32 && isPreviewAtLeast("Tiramisu")
    }
}
