/*
 * Cancels auto-renewal through the billing repository and writes the outcome into the view model's
 * uiState. A wrapper class runs it as a launch block. The loading flag is raised before the
 * request and lowered on both success and failure.
 */
package app.feature.ai

import android.util.Log

/**
 * Cancels auto-renewal.
 */
internal suspend fun SubscriptionViewModel.cancelRenewal() {
    // Clearing errorMessage here means a successful cancel shows no stale error, because the
    // success branch never sets it.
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
            uiState.value = uiState.value.copy(isLoading = false, errorMessage = err.message)
        }
}

/** The launch block of cancelRenewal (dispatch.ActionInvoker kind 19 starts it on the view model's scope). */
class CancelRenewalContinuation(val viewModel: SubscriptionViewModel, continuation: Any?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = viewModel.cancelRenewal()
}
