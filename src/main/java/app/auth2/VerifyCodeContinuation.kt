package app.auth2

suspend fun AuthViewModel.completeEmailSignup(code: String, formState: AuthUiState) {
  _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
  // Blank name and referral are sent as null, not empty strings. Terms are always accepted here
  // (the request's eulaAccepted), with the versions from legalVersions(); the screen asks no
  // marketing consent.
  val result = authRepository.completeSignup(
    email = code,
    firstName = formState.signupName.trim().takeIf { it.isNotBlank() },
    marketingConsent = false,
    referralCode = formState.referralCode.takeIf { it.isNotBlank() },
    legalVersions = legalVersions(),
  )
  result
    .onSuccess {
      // Clearing the legal fields closes the gate after a finished signup.
      _uiState.value = _uiState.value.copy(
        isLoading = false,
        showLegal = false,
        legalDocs = emptyList(),
        legalText = null,
        pendingSignupEmail = null,
      )
      nudges.markOffered()
      refreshProfile()
    }
    .onFailure { err ->
      val msg = err.message ?: "Signup failed"
      // An expired code sends the user back to request a new one; any other
      // failure keeps the legal gate open with the error shown.
      val looksExpired = msg.startsWith("OTP verification expired") || msg == "Invalid request"
      // "Invalid request" counts as an expired code too. Any other failure keeps the current step.
      _uiState.value = _uiState.value.copy(
        isLoading = false,
        step = if (looksExpired) AuthStep.EnterEmail else _uiState.value.step,
        errorMessage = if (looksExpired) "That code expired. Request a new one." else msg,
        showLegal = !looksExpired,
        pendingSignupEmail = if (looksExpired) null else code,
      )
    }
}

/** The launch block of completeEmailSignup (dispatch.ActionInvoker kind 20 starts it on the view model's scope). */
class VerifyCodeContinuation(val viewModel: AuthViewModel, val email: String, val formState: AuthUiState, continuation: Any?) :
  suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
  override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = viewModel.completeEmailSignup(email, formState)
}
