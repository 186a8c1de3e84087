package app.ui.common

import androidx.compose.runtime.Composable

/**
 * A title, a message, a dismiss and a confirm button; [destructive] draws the confirm label in the
 * danger colour. Hands on to the app's confirm dialog, whose dismiss button reads "Cancel", so
 * [dismissLabel] is not shown.
 */
@Composable
fun ConfirmDialog(
    title: String,
    message: String,
    confirmLabel: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    @Suppress("UNUSED_PARAMETER") dismissLabel: String,
    destructive: Boolean = false,
) = app.ui.email.EmailComposables.ConfirmDialog(title, message, confirmLabel, onConfirm, onDismiss, destructive)
