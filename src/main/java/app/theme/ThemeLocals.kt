package app.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalWithComputedDefaultOf

/** Composition locals the explicit-composer screens read the theme through. */
object ThemeLocals {
    /** The current theme's packed palette: the raw palette of the surrounding [LocalRaiPalette]. */
    @JvmField
    val LocalPalette: ProvidableCompositionLocal<RaiPalette> =
        compositionLocalWithComputedDefaultOf { LocalRaiPalette.currentValue.raw }
}
