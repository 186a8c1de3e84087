package app.ui.kit

import androidx.compose.runtime.Composable

/** A yes/no dialog: [title], [body], then Cancel and [confirmLabel] ([danger] marks it destructive). */
@Composable
fun ConfirmDialog(
    title: String,
    body: String,
    confirmLabel: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    danger: Boolean = false,
) = app.ui.email.EmailComposables.ConfirmDialog(title, body, confirmLabel, onConfirm, onDismiss, danger)
