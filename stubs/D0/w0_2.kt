// Bridges minified names to the library: D0.w0_2 is androidx.compose.ui.platform.CompositionLocalsKt (d
// LocalClipboardManager, f LocalDensity); D0.s0_2 ClipboardManager.
package D0

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

typealias s0_2 = ClipboardManager

object w0_2 {
    @JvmField
    val d: ProvidableCompositionLocal<ClipboardManager> = LocalClipboardManager

    @JvmField
    val f: ProvidableCompositionLocal<Density> = LocalDensity
}
