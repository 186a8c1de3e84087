/*
 * Confirms account deletion with a token and reflects progress in the settings state flow,
 * unpacking the repository Result into either a closed OTP dialog or an error message.
 */
package app.settings

import android.util.Log
import kotlinx.coroutines.flow.update

suspend fun SettingsViewModel.ConfirmDeleteAccountCoroutine(token: String) {

    // Clearing the previous error here keeps a stale message from showing while the new request
    // runs.
    _settingsState.update { it.copy(deleteAccountLoading = true, deleteAccountError = null) }

    val result = authRepository.confirmDeleteAccount(token)

    // Every branch below resets deleteAccountLoading, so the spinner cannot stay on after either
    // outcome.
    result
        .onSuccess { response ->
            if (response.success) {
                // Only this outcome closes the OTP dialog; both error paths leave it open.
                _settingsState.update { it.copy(deleteAccountLoading = false, showDeleteAccountOtpDialog = false) }
            } else {
                _settingsState.update {
                    it.copy(
                        deleteAccountLoading = false,
                        deleteAccountError = response.message ?: "Failed to delete account"
                    )
                }
            }
        }
        .onFailure { error ->
            Log.e("SettingsViewModel", "confirmDeleteAccount FAILED: ${error.message}")
            _settingsState.update {
                it.copy(deleteAccountLoading = false, deleteAccountError = error.message)
            }
        }
}
