package app.feature.ai

import android.util.Log

/**
 * Cancels auto-renewal.
 */
internal suspend fun SubscriptionViewModel.cancelRenewal() {
    // Clearing errorMessage first keeps an earlier failure from showing during this request.
    uiState.value = uiState.value.copy(isLoading = true, errorMessage = null)
    billingRepository.cancelRenewal()
        .onSuccess { response ->
            uiState.value = uiState.value.copy(
                isLoading = false,
                cancelAtPeriodEnd = response.cancelAtPeriodEnd,
                renewsAt = response.renewsAt,
            )
        }
        .onFailure { err ->
            Log.e("SubscriptionViewModel", "cancelRenewal FAILED: ${err.message}", err)
            // On failure cancelAtPeriodEnd and renewsAt keep their earlier values.
            uiState.value = uiState.value.copy(isLoading = false, errorMessage = err.message)
        }
}

