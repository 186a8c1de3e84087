package app.auth2

suspend fun AuthViewModel.completeGoogleAuth(idToken: String) {
  _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
  // Unlike signInWithGoogleToken, this call accepts the terms and sends the referral and accepted
  // versions.
  authRepository.signInWithGoogle(
    idToken = idToken,
    acceptTerms = true,
    referralCode = _uiState.value.referralCode.takeIf { it.isNotBlank() },
    legalVersions = legalVersions(),
  )
    .onSuccess { response ->
      _uiState.value = _uiState.value.copy(
        isLoading = false,
        showLegal = false,
        legalDocs = emptyList(),
        legalText = null,
        pendingGoogleIdToken = null,
      )
      // A 2FA account goes to the second-factor step instead of being treated as signed in.
      if (response.totpRequired == true && response.ticket != null) {
        _uiState.value = _uiState.value.copy(step = AuthStep.SecondFactor, code = "", infoMessage = null, pendingTicket = response.ticket)
        return@onSuccess
      }
      nudges.markOffered()
      refreshProfile()
    }
    .onFailure { err ->
      _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = err.message)
    }
}

/** The launch block of completeGoogleAuth (dispatch.ActionInvoker kind 20 starts it on the view model's scope). */
class GoogleAuthContinuation(val viewModel: AuthViewModel, val idToken: String, continuation: Any?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
  override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = viewModel.completeGoogleAuth(idToken)
}
