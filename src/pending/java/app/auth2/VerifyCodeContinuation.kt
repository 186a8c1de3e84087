package app.auth2

suspend fun AuthViewModel.completeEmailSignup(code: String, formState: AuthUiState) {
  state.value = state.value.copy(isLoading = true, errorMessage = null)
  // Blank name and referral are sent as null, not empty strings. Terms are always accepted here,
  // with the versions from versionsByKind().
  val result = authRepository.completeSignup(
    verificationCode = code,
    signupName = formState.signupName.trim().takeIf { it.isNotBlank() },
    acceptTerms = true,
    referralCode = formState.referralCode.takeIf { it.isNotBlank() },
    acceptedVersions = versionsByKind(),
  )
  result
    .onSuccess {
      // Clearing the legal fields closes the gate after a finished signup.
      state.value = state.value.copy(
        isLoading = false,
        showLegal = false,
        legalDocs = emptyList(),
        legalText = null,
        pendingSignupEmail = null,
      )
      nudges.dismiss()
      onSignedIn()
    }
    .onFailure { err ->
      val msg = err.message ?: "Signup failed"
      // An expired code sends the user back to request a new one; any other
      // failure keeps the legal gate open with the error shown.
      val looksExpired = msg.startsWith("OTP verification expired") || msg == "Invalid request"
      // "Invalid request" counts as an expired code too. Any other failure keeps the current step.
      state.value = state.value.copy(
        isLoading = false,
        step = if (looksExpired) AuthStep.EnterEmail else state.value.step,
        errorMessage = if (looksExpired) "That code expired. Request a new one." else msg,
        showLegal = !looksExpired,
        pendingSignupEmail = if (looksExpired) null else code,
      )
    }
}
