package app.auth2

/**
 * Second-factor verification with the code from [initialState]. On
 * success the profile is refreshed. On failure the second-factor step is
 * shown again with the error message, or, if sign-in expired or there
 * were too many attempts, the flow drops back to the email step.
 */
internal suspend fun AuthViewModel.verifyEmail(
    email: String,
    initialState: AuthUiState,
) {
    _uiState.value = _uiState.value.copy(
        isLoading = true,
        errorMessage = null,
    )
    // Sends the code held in initialState, not the current state.
    authRepository.verifySecondFactor(email, initialState.code)
        .onSuccess { _ ->
            _uiState.value = _uiState.value.copy(isLoading = false, pendingTicket = null)
            refreshProfile()
        }
        .onFailure { t ->
            val message = t.message ?: "Verification failed"
            // The branch depends on the message text, so these phrases must match what the
            // repository reports.
            val expiredOrLocked = message.contains("Sign-in expired") ||
                message.contains("Too many")
            _uiState.value = _uiState.value.copy(
                isLoading = false,
                step = if (expiredOrLocked) AuthStep.EnterEmail else AuthStep.SecondFactor,
                code = "",
                errorMessage = message,
                pendingTicket = if (expiredOrLocked) null else email,
            )
        }
}
