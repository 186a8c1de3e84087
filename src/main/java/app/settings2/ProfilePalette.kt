package app.settings2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import app.theme.LocalRaiPalette

/** The current palette's colours under the names the profile screens (ProfilesKt imports it as RaiPalette) and the Models pane (as StandardTheme) read them. */
object ProfilePalette {
    val field: Color @Composable @ReadOnlyComposable get() = LocalRaiPalette.current.field
    val accent: Color @Composable @ReadOnlyComposable get() = LocalRaiPalette.current.accent
    val border: Color @Composable @ReadOnlyComposable get() = LocalRaiPalette.current.border
    val textMuted: Color @Composable @ReadOnlyComposable get() = LocalRaiPalette.current.textMuted
    val mint: Color @Composable @ReadOnlyComposable get() = LocalRaiPalette.current.mint
    val text: Color @Composable @ReadOnlyComposable get() = LocalRaiPalette.current.text
    val textSecondary: Color @Composable @ReadOnlyComposable get() = LocalRaiPalette.current.textSecondary
    val selectedBackground: Color @Composable @ReadOnlyComposable get() = LocalRaiPalette.current.surface2
    val pressedBackground: Color @Composable @ReadOnlyComposable get() = LocalRaiPalette.current.pressedBackground
    /** Text on a mint fill. */
    val onMint: Color @Composable @ReadOnlyComposable get() = LocalRaiPalette.current.onAccent
}
