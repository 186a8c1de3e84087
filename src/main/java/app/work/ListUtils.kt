package app.work

/** Base of the cloud key screen's dialog states (UnlockMethod, ShowRecoveryKey). */
abstract class ListUtils {
    /** R8 merged the one-element listOf into this class's statics (route argument lists). */
    companion object {
        @JvmStatic
        fun <T> listOf(element: T): List<T> = java.util.Collections.singletonList(element)

        /** Last value of the background-permission preference, written by BooleanPreferenceCollector. */
        @JvmField
        var backgroundPermissionGranted: Boolean? = null
    }
}
