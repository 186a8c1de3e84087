/*
 * Builds the column content for the two-step account deletion dialog. The caller swaps the roles
 * of the two untyped state slots between steps, so each branch casts them to the types it expects,
 * and a mismatch throws ClassCastException during composition. Both steps show an explanation and
 * one input that writes straight back into its slot. Below that come the deletion error and a
 * spinner row, both driven by the settings UI state.
 */
package app.settings2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.settings.SettingsUiState
import app.theme.AppPalette
import app.theme.TextStyles

/**
 * Content of the account deletion dialog.
 * Mode 0 asks for an optional reason: [firstState] holds the reason text and [secondState] the settings UI state.
 * Any other mode asks for the emailed code: [firstState] holds the settings UI state and [secondState] the code text.
 */
internal fun deleteAccountDialogContent(
    firstState: MutableState<Any?>,
    secondState: MutableState<Any?>,
    colors: AppPalette,
    mode: Int
): @Composable ColumnScope.() -> Unit = {
    when (mode) {
        0 -> {
            CaptionText(text = "We'll email you a code to confirm. Once confirmed, your account and everything in it (chats, memory, projects, files) are deleted right away, and a paid plan is cancelled.")
            Spacer(modifier = Modifier.height(12.dp))
            // The reason text is free-form, and typing replaces firstState's value directly, so
            // the caller reads the reason back from that same slot.
            OutlinedInputField(
                value = firstState.value as String,
                onValueChange = { value -> firstState.value = value },
                label = "Reason (optional)",
                minLines = 2,
                maxLines = 500
            )
            // Error and loading are read from the UI state on each recomposition; the error line
            // appears only while deleteAccountError is non-null.
            val error = (secondState.value as SettingsUiState).deleteAccountError
            if (error != null) { androidx.compose.material3.Text(modifier = Modifier.padding(top = 8.dp), text = error, color = colors.danger, style = TextStyles.body1) }
            if ((secondState.value as SettingsUiState).deleteAccountLoading) {
                Row(modifier = Modifier.padding(top = 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // This spinner row shows while deleteAccountLoading is true in this step,
                    // alongside the code-sending caption.
                    TabSpinner()
                    CaptionText(text = "Sending the code…")
                }
            }
        }

        else -> {
            SummaryText(text = buildAnnotatedString {
                append("We've sent a verification code to ")
                withStyle(style = emphasisSpanStyle()) {
                    // Falls back to a generic phrase when userEmail is null, so the sentence still
                    // reads correctly.
                    append((firstState.value as SettingsUiState).userEmail ?: "your email") }
                append(". Enter the 6-digit code to permanently delete your account.") })
            Spacer(modifier = Modifier.height(12.dp))
            // Input is sanitized on every change: non-digits are dropped and the rest is cut to
            // six characters, so typing 12a34567 stores 123456 and pasting 12-34 stores 1234.
            InputField(value = secondState.value as String, onValueChange = { value -> secondState.value = value.filter { it.isDigit() }.take(6) }, placeholder = "123456", keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
            val error = (firstState.value as SettingsUiState).deleteAccountError
            if (error != null) { androidx.compose.material3.Text(modifier = Modifier.padding(top = 8.dp), text = error, color = colors.danger, style = TextStyles.body1) }
            // Uses the same flags as step one, but here the caption reports that deletion is in
            // progress.
            if ((firstState.value as SettingsUiState).deleteAccountLoading) {
                Row(modifier = Modifier.padding(top = 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    TabSpinner()
                    CaptionText(text = "Deleting…")
                }
            }
        }
    }
}
