package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/** The Models pane's colours (ModelPicker): the current palette's, by the names it reads. */
object StandardTheme {
    val text: Color @Composable @ReadOnlyComposable get() = LocalRaiPalette.current.text
    val textMuted: Color @Composable @ReadOnlyComposable get() = LocalRaiPalette.current.textMuted
    val textSecondary: Color @Composable @ReadOnlyComposable get() = LocalRaiPalette.current.textSecondary
    val selectedBackground: Color @Composable @ReadOnlyComposable get() = LocalRaiPalette.current.surface2
    val pressedBackground: Color @Composable @ReadOnlyComposable get() = LocalRaiPalette.current.pressedBackground
    val accent: Color @Composable @ReadOnlyComposable get() = LocalRaiPalette.current.accent
}
