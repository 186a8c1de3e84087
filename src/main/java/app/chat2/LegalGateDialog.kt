package app.chat2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The RAI Free opt-in gate, as the first commit's consent card (settings2 ScreenContent kind 2): the policy text and
 * the "I am 18 or older…" box; Continue needs the box ticked and no save running ("Saving…" meanwhile), Cancel is
 * off while saving, and a failure shows [error] under the buttons.
 */
@Composable
fun LegalGateDialog(
    isLoading: Boolean,
    error: String?,
    onAccept: () -> Unit,
    onDismiss: () -> Unit,
) {
    var consent by remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("RAI Free is an unfiltered model.") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text("It applies fewer content filters than other models. Every rule in the Usage Policy still applies, and you are responsible for what you ask it and what it produces.")
                Row(Modifier.clickable { consent = !consent }, horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(consent, { consent = it })
                    Text("I am 18 or older and accept sole responsibility for unfiltered output.")
                }
                if (error != null) Text(error)
            }
        },
        confirmButton = { TextButton(onClick = onAccept, enabled = consent && !isLoading) { Text(if (isLoading) "Saving\u2026" else "Continue") } },
        dismissButton = { TextButton(onClick = onDismiss, enabled = !isLoading) { Text("Cancel") } },
    )
}
