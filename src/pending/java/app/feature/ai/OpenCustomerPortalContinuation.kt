/*
 * Requests a customer portal URL and stores it as portalUrl in uiState. Nothing here opens it, so
 * whatever observes uiState must do that. Loading is raised before the request and cleared on
 * either outcome.
 */
package app.feature.ai

import android.util.Log

internal suspend fun SubscriptionViewModel.openCustomerPortal() {
    uiState.value = uiState.value.copy(isLoading = true, errorMessage = null)
    billingRepository.getPortalUrl()
        .onSuccess { response ->
            uiState.value = uiState.value.copy(
                isLoading = false,
                portalUrl = response.url,
            )
        }
        .onFailure { err ->
            Log.e("SubscriptionViewModel", "openCustomerPortal FAILED: ${err.message}", err)
            uiState.value = uiState.value.copy(isLoading = false, errorMessage = err.message)
        }
}
