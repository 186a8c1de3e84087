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
    .onSuccess {
      _uiState.value = _uiState.value.copy(
        isLoading = false,
        showLegal = false,
        legalDocs = emptyList(),
        legalText = null,
        pendingGoogleIdToken = null,
      )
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
