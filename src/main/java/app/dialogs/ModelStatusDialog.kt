package app.dialogs

import androidx.compose.runtime.Composable

/** The Models pane's RAI Free consent: the first commit's consent card (LegalGateDialog), [busy] while it is recorded. */
@Composable
fun ModelStatusDialog(busy: Boolean, message: String?, onDismiss: () -> Unit, onConfirm: () -> Unit) =
    app.chat2.LegalGateDialog(busy, message, onConfirm, onDismiss)
