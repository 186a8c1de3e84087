package app.auth2

import android.content.Intent
import androidx.lifecycle.viewModelScope
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.RuntimeExecutionException
import kotlinx.coroutines.launch

suspend fun AuthViewModel.handleGoogleSignInResult(data: Intent?) {
  // On success, signInWithGoogleToken runs in a new coroutine and clears isLoading itself.
  _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
  gmailAuthManager.getIdTokenFromIntent(data ?: Intent())
    .onSuccess { token ->
      viewModelScope.launch { signInWithGoogleToken(token) }
    }
    .onFailure { err ->
      // Turn the Google status code into guidance the user can act on; a
      // cancel shows nothing. Anything without a status code falls back to
      // the exception's own message.
      val unwrapped = (err as? RuntimeExecutionException)?.cause ?: err
      // The task wrapper is removed first, so an ApiException inside it still yields a status
      // code.
      val api = unwrapped as? ApiException
      val statusCode = api?.statusCode
      val googleError = when (statusCode) {
        // These codes set googleError to null, which also clears any earlier advice.
        12501, 16 -> null
        7 ->
          "Google sign-in couldn't reach Google. Check your connection and try again."
        17, 3 ->
          "Google sign-in needs Google Play services, which this phone doesn't have. Use email or a passkey instead."
        else -> statusCode?.let { code -> "Google sign-in failed (code $code). Try again, or use email or a passkey." }
          ?: err.message
          ?: "Google sign-in failed. Try again, or use email or a passkey."
      }
      // Only googleError is set here. errorMessage stays as cleared above.
      _uiState.value = _uiState.value.copy(isLoading = false, googleError = googleError)
    }
}
