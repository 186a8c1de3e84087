/*
 * Provides the share-link dialog's building blocks as thin wrappers over app components. AppDialog
 * hosts both dialogs, chat4's MenuItem draws the menu row, and raiPalette with TextStyles supply
 * the colours and text styles. ConfirmableDialog stacks the title, the caller's content and a
 * right-aligned button row inside its padding. ModalDialogContainer gives AppDialog no padding and
 * passes its padding to the content instead.
 */
package app.share

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppPalette
import app.theme.TextStyles
import app.ui.components.raiPalette

// The pieces the share-link dialog (ShareDialogs.kt) draws with: the app's palette, its caption style, a titled
// dialog with a dismiss and a confirm button, a header, a plain dialog and a menu row.

internal object Theme {
    /**
     * A composable getter, so the palette is looked up on every read and can only be read during
     * composition.
     */
    val current: AppPalette @Composable get() = raiPalette()
}

internal object SettingsScreenStyle {
    /**
     * A getter rather than a stored value, so each read returns TextStyles.caption as it is at
     * that moment.
     */
    val captionStyle get() = TextStyles.caption
}

/** [title], [content], then [dismissLabel] and [confirmLabel] (inert unless [confirmEnabled]). */
@Composable
internal fun ConfirmableDialog(
    title: String,
    onDismiss: () -> Unit,
    confirmLabel: String,
    onConfirm: () -> Unit,
    confirmEnabled: Boolean = true,
    dismissLabel: String = "Cancel",
    contentPadding: Dp = 24.dp,
    content: @Composable ColumnScope.() -> Unit,
) = app.ui.email.AppDialog(onDismiss, contentPadding = PaddingValues(contentPadding)) {
    // The palette is fetched once per composition and used for the title and both buttons.
    val p = raiPalette()
    Column {
        Text(title, color = p.textPrimary, style = TextStyles.title2)
        Spacer(Modifier.height(12.dp))
        content()
        // spacedBy with Alignment.End packs the buttons to the right edge with 8 dp between them,
        // dismiss before confirm.
        Row(Modifier.fillMaxWidth().padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)) {
            TextButton(onDismiss) { Text(dismissLabel, color = p.textSecondary) }
            // When confirmEnabled is false, the confirm button stays visible but ignores taps.
            TextButton(onConfirm, enabled = confirmEnabled) { Text(confirmLabel, color = p.accent) }
        }
    }
}

/**
 * Takes no padding of its own; the caller's background fills the full width behind both lines.
 */
@Composable
internal fun ScreenHeader(title: String, subtitle: String, backgroundColor: Color) =
    Column(Modifier.fillMaxWidth().background(backgroundColor)) {
        Text(title, color = raiPalette().textPrimary, style = TextStyles.subtitle1)
        Text(subtitle, color = raiPalette().textSecondary, style = TextStyles.caption)
    }

/**
 * AppDialog gets zero padding, and contentPadding goes to the content, which applies it itself.
 */
@Composable
internal fun ModalDialogContainer(dismiss: () -> Unit, width: Int, contentPadding: PaddingValues, content: @Composable (PaddingValues) -> Unit) =
    app.ui.email.AppDialog(dismiss, width, PaddingValues(0.dp)) { content(contentPadding) }

/**
 * Forwards only the label and click; the last two arguments are always null.
 */
@Composable
internal fun MenuItem(labelText: String, onClick: () -> Unit) = app.chat4.MenuItem(labelText, onClick, null, null)
