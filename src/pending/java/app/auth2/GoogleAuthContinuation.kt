package app.auth2

suspend fun AuthViewModel.completeGoogleAuth(idToken: String) {
  state.value = state.value.copy(isLoading = true, errorMessage = null)
  // Unlike signInWithGoogleToken, this call accepts the terms and sends the referral and accepted
  // versions.
  authRepository.signInWithGoogle(
    authorizationCode = idToken,
    acceptTerms = true,
    referralCode = state.value.referralCode.takeIf { it.isNotBlank() },
    acceptedVersions = versionsByKind(),
  )
    .onSuccess {
      state.value = state.value.copy(
        isLoading = false,
        showLegal = false,
        legalDocs = emptyList(),
        legalText = null,
        pendingGoogleIdToken = null,
      )
      nudges.dismiss()
      onSignedIn()
    }
    .onFailure { err ->
      state.value = state.value.copy(isLoading = false, errorMessage = err.message)
    }
}
