/*
 * Shortcuts for email screens: two ways to read the current palette, plus a dialog wrapper that
 * takes its width cap as a plain Int of dp.
 */
package app.ui.email

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.unit.dp
import app.theme.AppPalette
import app.theme.LocalRaiPalette

object EmailTheme {
    val current: AppPalette
        @Composable @ReadOnlyComposable get() = LocalRaiPalette.current
}

@Composable
@ReadOnlyComposable
fun currentTheme(): AppPalette = LocalRaiPalette.current

@Composable
fun AppDialog(
    onDismiss: () -> Unit,
    maxWidth: Int = 400,
    contentPadding: PaddingValues = PaddingValues(24.dp),
    content: @Composable () -> Unit,
) = app.ui.components.AppDialog(onDismiss, maxWidth.dp, contentPadding = contentPadding, content = content)
