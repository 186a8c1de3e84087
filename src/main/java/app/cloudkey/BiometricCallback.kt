/*
 * Routes biometric prompt results into the view model. Errors always clear the busy flag in its UI
 * state, and success hands the authenticated cipher to the supplied callback.
 */
package app.cloudkey

import androidx.biometric.BiometricPrompt
import javax.crypto.Cipher
import kotlinx.coroutines.flow.update

class BiometricCallback(val onCipherReady: (Cipher) -> Unit, val viewModel: CloudKeyViewModel) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        // cancellations only clear the busy flag, without showing an error
        if (errorCode == 10 || errorCode == 13 || errorCode == 5) {
            viewModel._uiState.update { it.copy(busy = false) }
        } else {
            // Any other error code also publishes the platform's error text.
            viewModel._uiState.update { it.copy(busy = false, error = errString.toString()) }
        }
    }
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        // If the result has no crypto object or cipher, no callback runs and the UI state is left
        // unchanged.
        result.cryptoObject?.cipher?.let { onCipherReady(it) }
    }
}
