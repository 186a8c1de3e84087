package app.chat2

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.ixrovio.rai.data.models.LegalStatus

/**
 * The RAI Free opt-in gate: asks the user to accept the usage policy before the held action runs.
 * While the acceptance is being recorded the accept button is disabled; a failure shows [error].
 */
@Composable
fun LegalGateDialog(
    isLoading: Boolean,
    error: String?,
    onAccept: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("RAI Free") },
        text = {
            Column {
                Text("To use RAI Free, accept the " + LegalStatus.TITLES["USAGE"] + ".")
                if (error != null) Text(error)
            }
        },
        confirmButton = { TextButton(onClick = onAccept, enabled = !isLoading) { Text("Accept") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}
