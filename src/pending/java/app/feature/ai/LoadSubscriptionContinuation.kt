/*
 * Refreshes plan, renewal, cancellation and scheduled-change fields from the billing repository.
 * It never touches isLoading or errorMessage, and a failure is only logged, leaving the state
 * unchanged.
 */
package app.feature.ai

import android.util.Log

internal suspend fun SubscriptionViewModel.loadSubscription() {
    // hasActiveSubscription is true only when the response reports both a subscription and that it
    // is active.
    billingRepository.getSubscription()
        .onSuccess { response ->
            uiState.value = uiState.value.copy(
                currentPlan = response.plan,
                renewsAt = response.renewsAt,
                cancelAtPeriodEnd = response.cancelAtPeriodEnd,
                scheduledPlan = response.scheduledPlan,
                scheduledChangeAt = response.scheduledChangeAt,
                hasActiveSubscription = response.hasSubscription && response.isActive,
            )
        }
        .onFailure { err ->
            Log.e("SubscriptionViewModel", "loadSubscription FAILED: ${err.message}", err)
        }
}
