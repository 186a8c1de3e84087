package app.ui.common

import androidx.compose.runtime.Composable

/** A title, a message, [dismissLabel] and [confirmLabel]; [destructive] draws the confirm label in the danger colour. */
@Composable
fun ConfirmDialog(
    title: String,
    message: String,
    confirmLabel: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    dismissLabel: String,
    destructive: Boolean = false,
) = app.ui.email.EmailComposables.ConfirmDialog(title, message, confirmLabel, onConfirm, onDismiss, destructive, dismissLabel)
