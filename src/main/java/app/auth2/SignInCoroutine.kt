package app.auth2

import android.content.Context
import app.security.PasskeyException

/**
 * Passkey sign-in. On success the profile is refreshed; a
 * [PasskeyException] ends loading without showing an error message.
 */
internal suspend fun AuthViewModel.signIn(context: Context) {
    // Runs in the caller's coroutine and has no in-flight guard, unlike verifyCode.
    _uiState.value = _uiState.value.copy(
        isLoading = true,
        errorMessage = null,
    )
    authRepository.signInWithPasskey(context)
        .onSuccess { _ ->
            _uiState.value = _uiState.value.copy(isLoading = false)
            refreshProfile()
        }
        .onFailure { e ->
            val userFacingError = e !is PasskeyException
            _uiState.value = _uiState.value.copy(
                isLoading = false,
                errorMessage = if (userFacingError) e.message else null,
            )
        }
}
