package app.auth2

// Collects the state flow for as long as the coroutine lives; never returns.
suspend fun AuthViewModel.collectState() {
  // Each auth state emitted is handled by a ProfileCheckCollector bound here.
  authStateFlow.collect(ProfileCheckCollector(this))
}
