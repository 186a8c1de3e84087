/*
 * A form dialog that collects a recipient address and passes it on through onSend. The dialog
 * title names the kind of attachment, and a status line shows whatever text the caller supplies.
 */
package app.ui.email

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.theme.LocalRaiPalette
import app.theme.TextStyles
import app.ui.dialogs.FormDialog

/** Asks for an address and sends the [kind] ("photo" or "file") there; [status] shows progress or the result. */
@Composable
fun EmailAttachmentDialog(
    onDismiss: () -> Unit,
    onSend: (String) -> Unit,
    status: String?,
    kind: String,
) {
    val colors = LocalRaiPalette.current
    // The address starts empty and survives recompositions while the dialog stays shown.
    var address by remember { mutableStateOf("") }
    FormDialog(
        title = "Email this $kind",
        onDismiss = onDismiss,
        confirmLabel = "Send",
        onConfirm = { if (address.isNotBlank()) onSend(address.trim()) },
    ) {
        OutlinedTextField(
            value = address,
            onValueChange = { address = it },
            label = { Text("To", color = colors.text2) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // With a null status the line is left out.
        if (status != null) Text(status, color = colors.text2, style = TextStyles.body1)
    }
}
