/*
 * Sends an account-deletion request with the given password and tracks its progress in
 * settingsState. It first sets the loading flag and clears any old error. On success it swaps the
 * delete dialog for the emailed-code dialog; on failure it logs the error and stores its message.
 */
package app.settings

import android.util.Log
import com.ixrovio.rai.data.models.DeleteAccountResponse

internal suspend fun SettingsViewModel.`requestDeleteAccount`(password: String?) {
    // Each state change is a compare-and-set retry loop: copy the current value, and try again if
    // another writer replaced it in between, so no concurrent update is lost.
    while (true) {
        val value = settingsState.value
        val copied = value.copy(
            deleteAccountLoading = true,
            deleteAccountError = null,
        )
        val prev = value
        if (settingsState.compareAndSet(prev, copied)) {
            break
        }
    }
    // A null password is sent as an empty string. The loading flag set above stays true until one
    // of the two branches below clears it.
    val result = this.authRepository.requestDeleteAccount(password ?: "")
    val error = result.exceptionOrNull()
    if (error == null) {
        val response = result.getOrNull()
        (response as DeleteAccountResponse).message
        // On success the dialog closes and the emailed-code dialog shows; deleteAccountOtpSent stays
        // true until ChatUiState case 5 resets it.
        while (true) {
            val value = settingsState.value
            val copied = value.copy(
                showDeleteAccountDialog = false,
                showDeleteAccountOtpDialog = true,
                deleteAccountLoading = false,
                deleteAccountOtpSent = true,
            )
            val prev = value
            if (settingsState.compareAndSet(prev, copied)) {
                break
            }
        }
    } else {
        val err = error
        // If err.message is null, deleteAccountError ends up null, the same as after the reset at
        // the start.
        Log.e("SettingsViewModel", "requestDeleteAccount FAILED: " + err.message)
        while (true) {
            val value = settingsState.value
            val copied = value.copy(
                deleteAccountLoading = false,
                deleteAccountError = err.message,
            )
            val prev = value
            if (settingsState.compareAndSet(prev, copied)) {
                break
            }
        }
    }
}
