/*
 * Mirrors auth state into settingsState: authenticated sets logged-in with the user, guest clears
 * both, and any other state leaves settings unchanged.
 */
package app.settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal suspend fun collectAuthState(coroutineScope: CoroutineScope, viewModel: SettingsViewModel) {
    // Suspends for as long as authState keeps emitting.
    viewModel.authRepository.authState.collect { state ->
        when (state) {
            is AuthState.Authenticated -> {
                viewModel.settingsState.update { it.copy(isLoggedIn = true, authUser = state.user) }
            }
            is AuthState.Guest -> {
                viewModel.settingsState.update { it.copy(isLoggedIn = false, authUser = null) }
            }
            else -> {}
        }
    }
}
