/*
 * Shows a two-phase dialog for sharing an item by link. While generatedUrl is null, the user picks
 * an expiry in days, by typing or from a menu, and "Create link" passes that number to onCreate.
 * Once a non-null URL is passed back in, the same dialog shows it with its expiry and copies it on
 * "Copy link". The selected days are saveable state read by the field, the caption, the menu and
 * the second phase.
 */
package app.share

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/**
 * Choices for the popup menu, kept in insertion order, where 0 stands for no expiry.
 */
val expiryOptions = mapOf(7 to "7 days", 30 to "30 days", 0 to "Never")
/**
 * Labels for the caption under the field; the entry whose days equal the current selection is
 * shown in brackets.
 */
val revocableExpiryOptions = listOf(7 to "In 7 days", 30 to "In 30 days", 0 to "Never (until you revoke it)")

/**
 * Tap "Create link" → creates and shows the result in a second phase of the SAME modal; nothing
 * copies to the clipboard until the user taps "Copy link" themselves.
 */
@Composable
fun showShareLinkDialog(
    onDismiss: () -> Unit, onCreate: (Int) -> Unit,
    generatedUrl: String?, what: String, currentExpiryDays: Int? = null,
    pinApk: Boolean = false,
) {
    val t = Theme.current
    val context = LocalContext.current
    // Starts at 7 and survives configuration changes, unlike the menu flag below.
    val selectedDays = rememberSaveable { mutableIntStateOf(7) }
    val showAllOptions = remember { mutableStateOf(false) }

    // The phase depends only on generatedUrl, so the dialog switches as soon as the caller
    // supplies a URL.
    if (generatedUrl == null) {
        // "Create link" is disabled while pinApk is true and hands only the selected day count to
        // onCreate.
        ConfirmableDialog(
            title = "Share this $what by link",
            onDismiss = onDismiss,
            confirmLabel = "Create link",
            onConfirm = { onCreate(selectedDays.intValue) },
            confirmEnabled = !pinApk,
        ) {
            Text("The link auto expires after your chosen number of days so no one can keep accessing it later"
                + "\n\nPress the Highlight text below to generate a link",
                style = MaterialTheme.typography.bodyMedium, color = t.textSecondary)
            Spacer(Modifier.height(12.dp))
            // Edits keep only digits, at most three, with leading zeros dropped: "1a05" becomes
            // 105 and "007" becomes 7. Input that leaves nothing, such as "" or "0", keeps the
            // previous value, so 0 is reachable only from the menu.
            OutlinedTextField(
                value = selectedDays.intValue.toString(),
                onValueChange = { value ->
                    value.filter { it.isDigit() }.take(3).trimStart('0').toIntOrNull()
                        ?.let { selectedDays.intValue = it }
                },
                label = { Text("Share For") },
                placeholder = { Text("3") },
                singleLine = true,
                suffix = { Text("Days") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(Modifier.height(12.dp))
            // Tapping the caption toggles the menu of expiryOptions.
            Text(
                revocableExpiryOptions.joinToString(" • ") { (days, label) ->
                    if (days == selectedDays.intValue) "[$label]" else label
                },
                style = SettingsScreenStyle.captionStyle,
                color = t.textSecondary,
                modifier = Modifier.clickable { showAllOptions.value = !showAllOptions.value },
            )
        }
    } else {
        // The action is keyed on context and URL so the same copy action is reused across
        // recompositions; it copies the URL to the clipboard and shows a toast.
        ConfirmableDialog(
            title = "Link ready",
            onDismiss = onDismiss,
            confirmLabel = "Copy link",
            onConfirm = remember(context, generatedUrl) { LinkActions(context, 0, generatedUrl) },
            dismissLabel = "Close",
            contentPadding = 20.dp,
        ) {
            ScreenHeader(title = what, subtitle = "Link ready", backgroundColor = t.bg)
            Spacer(Modifier.height(12.dp))
            Text(generatedUrl, style = MaterialTheme.typography.bodyMedium, color = t.primary, maxLines = 6)
            Spacer(Modifier.height(10.dp))
            // A currentExpiryDays passed by the caller takes precedence over the local selection.
            Text("Expires after ${currentExpiryDays ?: selectedDays.intValue} days.",
                style = SettingsScreenStyle.captionStyle, color = t.textSecondary)
        }
    }
    // The menu is drawn after either phase; picking an option sets the days and closes it.
    if (showAllOptions.value) {
        ModalDialogContainer(
            dismiss = { showAllOptions.value = false },
            width = 320,
            contentPadding = PaddingValues(6.dp),
        ) { padding ->
            Column(Modifier.padding(padding)) { expiryOptions.forEach { (days, option) -> MenuItem(labelText = option, onClick = {
                selectedDays.intValue = days
                showAllOptions.value = false
            }) } }
        }
    }
}
