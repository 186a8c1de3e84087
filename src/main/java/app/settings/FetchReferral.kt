/*
 * Fetches the referral: clears loadingState first, stores a success in pendingState, and sets
 * loadingState true on failure.
 */
package app.settings

internal suspend fun fetchReferral(viewModel: SettingsViewModel) {
        viewModel.loadingState.value = false
        viewModel.authRepository.getReferral().onSuccess { referral ->
            viewModel.pendingState.value = referral
        }.onFailure {
            viewModel.loadingState.value = true
        }
}
