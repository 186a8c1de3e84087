/*
 * Routes one click to an action chosen by the content code. The shared text holder means something
 * different for each code: a Boolean flag for 0, 1, 2 and others, the SettingsUiState for 3 and 5,
 * and typed input for 4 and 6. Suspending actions are launched in viewModelScope, so invoke
 * returns without waiting for them.
 */
package app.settings

import R.X_2
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Click handler shared by the settings dialogs; [content] selects the action.
 */
class ChatUiState(
    val viewModel: SettingsViewModel,
    val text: X_2<Any?>,
    val content: Int,
) : () -> Unit {

    override fun invoke() {
        // Codes 0, 2 and any unknown code behave the same way: they clear the flag and refresh the
        // state.
        when (content) {
            0 -> {
                text.value = false
                viewModel.refreshState()
            }

            1 -> {
                text.value = false
                // The flag is cleared when the task is launched, not when it finishes.
                viewModel.viewModelScope.launch { viewModel.confirmDialogTask() }
            }

            2 -> {
                text.value = false
                viewModel.refreshState()
            }

            // Dialogs cannot be dismissed while a deletion request is running.
            3 -> if (!(text.value as SettingsUiState).deleteAccountLoading) {
                // Here text must hold a SettingsUiState, or the cast above throws. The loop hides
                // the delete dialog and clears the error, retrying if the state changed in
                // between.
                val settingsState = viewModel.settingsState
                while (true) {
                    val value = settingsState.value
                    val copied = value.copy(
                        showDeleteAccountDialog = false,
                        deleteAccountError = null,
                    )
                    val prev = value
                    if (settingsState.compareAndSet(prev, copied)) {
                        break
                    }
                }
            }

            4 -> {
                // A blank entry becomes null. For example, "  " gives null, which
                // requestDeleteAccount then sends as an empty string, while " pw " gives "pw".
                val trimmed = (text.value as String).trim()
                val password = if (trimmed.length == 0) null else trimmed
                viewModel.viewModelScope.launch { viewModel.requestDeleteAccount(password) }
            }

            // This works like code 3, but it closes the recovery offer and resets
            // deleteAccountRequested. It is also ignored while a deletion request is loading.
            5 -> if (!(text.value as SettingsUiState).deleteAccountLoading) {
                val settingsState = viewModel.settingsState
                while (true) {
                    val value = settingsState.value
                    val copied = value.copy(
                        showRecoveryOffer = false,
                        deleteAccountError = null,
                        deleteAccountRequested = false,
                    )
                    val prev = value
                    if (settingsState.compareAndSet(prev, copied)) {
                        break
                    }
                }
            }

            6 -> {
                // Unlike the password in code 4, the code is passed on untrimmed.
                val code = text.value as String
                viewModel.viewModelScope.launch { viewModel.submitCode(code) }
            }

            else -> {
                text.value = false
                viewModel.refreshState()
            }
        }
    }
}
