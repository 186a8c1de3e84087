package app.settings

import android.util.Log
import kotlinx.coroutines.flow.update

suspend fun SettingsViewModel.ConfirmDeleteAccountCoroutine(token: String) {

    // Clearing the old error here keeps a retry from showing a stale message while the new request
    // runs.
    _settingsState.update { it.copy(isDeletingAccount = true, accountDeletionError = null) }

    val result = authRepository.confirmDeleteAccount(token)

    // Every branch below resets isDeletingAccount, so the spinner cannot stay on after either
    // outcome.
    result
        .onSuccess { response ->
            if (response.success) {
                _settingsState.update { it.copy(isDeletingAccount = false, accountDeleted = false) }
            } else {
                _settingsState.update {
                    it.copy(
                        isDeletingAccount = false,
                        accountDeletionError = response.message ?: "Failed to delete account"
                    )
                }
            }
        }
        .onFailure { error ->
            Log.e("SettingsViewModel", "confirmDeleteAccount FAILED: ${error.message}")
            _settingsState.update {
                it.copy(isDeletingAccount = false, accountDeletionError = error.message)
            }
        }
}
