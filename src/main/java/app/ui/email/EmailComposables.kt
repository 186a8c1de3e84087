package app.ui.email

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.unit.Dp
import app.theme.AppPalette
import app.theme.LocalRaiPalette

/**
 * The email screens' shared functions; so far only the null-aware comparison that
 * chat2.RecencyComparator orders projects with (kotlin's compareValues: null sorts first).
 */
object EmailComposables {
    @JvmStatic
    fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int = compareValues(a, b)

    /** The app palette of the current composition. */
    @Composable
    @ReadOnlyComposable
    fun currentTheme(): AppPalette = LocalRaiPalette.current

    /** A dialog [width] wide, its [content] stacked in a column inset by [contentPadding]; outside taps and back call [onDismiss]. */
    @Composable
    fun ConfirmDialog(onDismiss: () -> Unit, width: Dp, contentPadding: PaddingValues, content: @Composable ColumnScope.() -> Unit) =
        app.ui.components.AppDialog(onDismiss, maxWidth = width, contentPadding = contentPadding) { Column { content() } }
}
