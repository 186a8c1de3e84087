/*
 * Finishes a biometric unlock with the authenticated cipher. On success it resets the UI state and
 * refreshes. On failure it rechecks biometric enablement and shows the exception message with busy
 * cleared.
 */
package app.cloudkey

import javax.crypto.Cipher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class CipherUnlockCoroutine(val viewModel: CloudKeyViewModel, val cipher: Cipher) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = viewModel.cloud.completeBiometricUnlock(cipher)
        if (result.isSuccess) {
            viewModel.resetUiState()
            viewModel.refresh()
        }
        result.exceptionOrNull()?.let { throwable ->
            viewModel.updateBiometricEnabled()
            viewModel._uiState.update { it.copy(busy = false, error = throwable.message) }
        }
    }
}
