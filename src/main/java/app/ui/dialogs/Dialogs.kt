/*
 * Thin dialog entry points that pass their arguments to the shared components AppDialog or to
 * EmailComposables.ConfirmDialog, plus FormDialog, a titled column with a Cancel and confirm row.
 * ConversationActionDialog builds on FormDialog: it keeps the edited title in remembered state and
 * hands the trimmed text to its callback. None of these dialogs closes itself on confirm, so the
 * caller's callbacks decide what happens next.
 */
package app.ui.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.LocalRaiPalette
import app.theme.TextStyles
import app.ui.components.tappable

/**
 * A dialog card at most [maxWidth] wide and [heightFraction] of the screen high; [fillHeight]
 * makes the content take that whole height.
 */
@Composable
fun AppDialog(
    onDismiss: () -> Unit,
    maxWidth: Dp = 400.dp,
    heightFraction: Float = 0.9f,
    fillHeight: Boolean = false,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    content: @Composable () -> Unit,
) = app.ui.components.AppDialog(onDismiss, maxWidth, heightFraction, contentPadding, fillHeight = fillHeight, content = content)

/** A title, a [body] and Cancel / [confirmLabel]; [destructive] marks the confirm as dangerous. */
@Composable
fun ConfirmDialog(
    title: String,
    body: String,
    confirmLabel: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    destructive: Boolean = false,
) = app.ui.email.EmailComposables.ConfirmDialog(title, body, confirmLabel, onConfirm, onCancel, destructive)

/** A titled form: [content] above Cancel / [confirmLabel]. */
@Composable
fun FormDialog(
    title: String,
    onDismiss: () -> Unit,
    confirmLabel: String,
    onConfirm: () -> Unit,
    content: @Composable () -> Unit,
) {
    val colors = LocalRaiPalette.current
    // The shared card is called with its default width, height share and padding.
    app.ui.components.AppDialog(onDismiss) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(title, color = colors.text, style = TextStyles.title2)
            // Caller fields sit between the title and the buttons, spaced 12dp apart like the rest
            // of the column.
            content()
            // Cancel reuses onDismiss, so a cancel tap and a tap outside the card or a back press
            // lead to the same callback.
            DialogButtons("Cancel", onDismiss, confirmLabel, onConfirm, colors.mint)
        }
    }
}

@Composable
private fun DialogButtons(
    cancelLabel: String,
    onCancel: () -> Unit,
    confirmLabel: String,
    onConfirm: () -> Unit,
    confirmColor: androidx.compose.ui.graphics.Color,
) {
    val colors = LocalRaiPalette.current
    // Alignment.End pushes both labels to the right edge, with a 16dp gap between them.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(16.dp, androidx.compose.ui.Alignment.End)) {
        // tappable comes before padding, so the 8dp around each label is part of its tap area.
        Text(cancelLabel, Modifier.tappable(onClick = onCancel).padding(8.dp), color = colors.text2, style = TextStyles.label1)
        Text(confirmLabel, Modifier.tappable(onClick = onConfirm).padding(8.dp), color = confirmColor, style = TextStyles.label1)
    }
}

/** The sidebar's rename dialog for [conversation]: its title, edited, goes to [onConfirm]. */
@Composable
fun ConversationActionDialog(
    conversation: com.ixrovio.rai.data.models.ConversationEntity,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // Remembered without a key, so the field starts from the conversation's title on first
    // composition and keeps the user's edits across recompositions.
    val title = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(conversation.title) }
    // Surrounding whitespace is trimmed before the name reaches onConfirm.
    FormDialog("Rename chat", onDismiss, "Save", { onConfirm(title.value.trim()) }) {
        app.ui.components.RoundedTextField(title.value, { title.value = it }, singleLine = true)
    }
}
