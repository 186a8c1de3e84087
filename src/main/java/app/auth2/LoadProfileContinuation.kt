package app.auth2

suspend fun AuthViewModel.loadProfile() {
  // A failure is ignored, and pendingRequest keeps its previous value.
  authRepository.getProfile()
    .onSuccess { pendingRequest.value = it }
}
