/*
 * Signs in with a Google ID token without accepting terms: a 2FA account moves to the
 * second-factor step, other successes refresh the profile, and an EULA failure opens the terms.
 */
package app.auth2

suspend fun AuthViewModel.signInWithGoogleToken(idToken: String) {
  _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
  authRepository.signInWithGoogle(idToken, acceptTerms = false, referralCode = null)
    .onSuccess { response ->
      // A 2FA account goes to the second-factor step instead of being
      // treated as signed in.
      if (response.totpRequired == true && response.ticket != null) {
        _uiState.value = _uiState.value.copy(
          isLoading = false,
          step = AuthStep.SecondFactor,
          code = "",
          infoMessage = null,
          pendingTicket = response.ticket,
        )
      } else {
        _uiState.value = _uiState.value.copy(isLoading = false)
        refreshProfile()
      }
    }
    .onFailure { err ->
      val msg = err.message
      // Any message containing "EULA" shows the terms instead of an error, and the token is passed
      // along; this path does not reset isLoading.
      if (msg != null && msg.contains("EULA")) {
        loadTermsDocument(null, idToken)
      } else {
        _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = err.message)
      }
    }
}
