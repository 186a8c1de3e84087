/*
 * Fetches the plan catalogue and stores it in uiState. Each response entry becomes a Plan, with
 * its nested pricing flattened into monthlyPrice and yearlyPrice. A failure logs the error, stores
 * its message and keeps the previous plans.
 */
package app.feature.ai

import android.util.Log

internal suspend fun SubscriptionViewModel.loadPlans() {
    uiState.value = uiState.value.copy(isLoading = true, errorMessage = null)
    billingRepository.getPlans()
        .onSuccess { response ->
            val plans = response.plans.map {
                Plan(
                    id = it.id,
                    name = it.name,
                    description = it.description,
                    features = it.features,
                    monthlyPrice = it.pricing.monthly,
                    yearlyPrice = it.pricing.yearly,
                )
            }
            // The list is replaced as a whole, so an empty response leaves no plans at all.
            uiState.value = uiState.value.copy(isLoading = false, plans = plans)
        }
        .onFailure { err ->
            Log.e("SubscriptionViewModel", "loadPlans FAILED: ${err.message}", err)
            uiState.value = uiState.value.copy(
                isLoading = false,
                errorMessage = err.message,
            )
        }
}
