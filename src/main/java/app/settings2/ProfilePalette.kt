package app.settings2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import app.theme.LocalRaiPalette

/** The current palette's colours under the names the profile screens read them (ProfilesKt imports it as RaiPalette). */
object ProfilePalette {
    val field: Color @Composable @ReadOnlyComposable get() = LocalRaiPalette.current.field
    val accent: Color @Composable @ReadOnlyComposable get() = LocalRaiPalette.current.accent
    val border: Color @Composable @ReadOnlyComposable get() = LocalRaiPalette.current.border
    val textMuted: Color @Composable @ReadOnlyComposable get() = LocalRaiPalette.current.textMuted
    val mint: Color @Composable @ReadOnlyComposable get() = LocalRaiPalette.current.mint
    /** Text on a mint fill. */
    val onMint: Color @Composable @ReadOnlyComposable get() = LocalRaiPalette.current.onAccent
}
