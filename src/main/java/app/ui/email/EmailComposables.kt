package app.ui.email

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.AppPalette
import app.theme.LocalRaiPalette
import app.theme.TextStyles
import app.ui.components.AppDialog
import app.ui.components.tappable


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

    /**
     * The screens' dialog card holding a column of [content]: at most [maxWidth] wide and
     * [heightFraction] of the screen tall; [fillHeight] makes it take that whole height.
     */
    @Composable
    fun ScreenContainer(
        onDismiss: () -> Unit,
        maxWidth: Dp = 560.dp,
        contentPadding: PaddingValues = PaddingValues(24.dp),
        heightFraction: Float = 0.9f,
        fillHeight: Boolean = false,
        content: @Composable ColumnScope.() -> Unit,
    ) {
        val height = LocalConfiguration.current.screenHeightDp.dp * heightFraction
        AppDialog(onDismiss, maxWidth, heightFraction, contentPadding, scrollable = true) {
            Column(if (fillHeight) Modifier.fillMaxWidth().height(height) else Modifier.fillMaxWidth(), content = content)
        }
    }

    /** A titled dialog around [content] with Cancel and [confirmText]; confirm is inert unless [enabled]. */
    @Composable
    fun ConfirmableDialog(
        title: String,
        onDismiss: () -> Unit,
        confirmText: String,
        onConfirm: () -> Unit,
        enabled: Boolean = true,
        content: @Composable ColumnScope.() -> Unit,
    ) {
        val p = currentTheme()
        ScreenContainer(onDismiss, maxWidth = 400.dp) {
            Text(title, color = p.text, style = TextStyles.title1)
            content()
            Row(Modifier.fillMaxWidth().padding(top = 14.dp), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)) {
                DialogButton("Cancel", p.text2, true, onDismiss)
                DialogButton(confirmText, p.mint, enabled, onConfirm)
            }
        }
    }

    /**
     * The app's yes/no dialog: a title, a message and [dismissLabel] / [confirmText]; [destructive] draws the
     * confirm text in the danger colour. The other kits' ConfirmDialogs hand on to this one.
     */
    @Composable
    fun ConfirmDialog(
        title: String,
        message: String,
        confirmText: String,
        onConfirm: () -> Unit,
        onDismiss: () -> Unit,
        destructive: Boolean = false,
        dismissLabel: String = "Cancel",
    ) {
        val p = currentTheme()
        ScreenContainer(onDismiss, maxWidth = 400.dp) {
            Text(title, color = p.text, style = TextStyles.title1)
            Text(message, modifier = Modifier.padding(top = 8.dp), color = p.text2, style = TextStyles.body2)
            Row(Modifier.fillMaxWidth().padding(top = 14.dp), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)) {
                DialogButton(dismissLabel, p.text2, true, onDismiss)
                DialogButton(confirmText, if (destructive) p.danger else p.mint, true, onConfirm)
            }
        }
    }

    @Composable
    private fun DialogButton(label: String, color: Color, enabled: Boolean, onClick: () -> Unit) {
        val p = currentTheme()
        val shape = RoundedCornerShape(AppDimens.buttonRadius)
        Box(
            Modifier.alpha(if (enabled) 1f else 0.5f).clip(shape).background(p.surface2, shape).border(1.dp, p.border, shape)
                .tappable(enabled, onClick).padding(horizontal = 14.dp, vertical = 8.dp),
        ) {
            Text(label, color = color, style = TextStyles.label1)
        }
    }
    /** A dialog [width] wide, its [content] stacked in a column inset by [contentPadding]; outside taps and back call [onDismiss]. */
    @Composable
    fun ConfirmDialog(onDismiss: () -> Unit, width: Dp, contentPadding: PaddingValues, content: @Composable ColumnScope.() -> Unit) =
        app.ui.components.AppDialog(onDismiss, maxWidth = width, contentPadding = contentPadding) { Column { content() } }
}
