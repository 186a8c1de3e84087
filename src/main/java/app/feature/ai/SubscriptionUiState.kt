/*
 * Immutable subscription state that the view-model functions replace through copy, changing only
 * the fields that concern each outcome. By default it reports plan "free", nothing loading and no
 * active subscription.
 */
package app.feature.ai

data class SubscriptionUiState(
    val isLoading: Boolean = false,
    val plans: List<Plan> = emptyList(),
    val currentPlan: String? = "free",
    val renewsAt: String? = null,
    val cancelAtPeriodEnd: Boolean = false,
    val scheduledPlan: String? = null,
    val scheduledAt: String? = null,
    val hasActiveSubscription: Boolean = false,
    val errorMessage: String? = null, val checkoutUrl: String? = null, val planSelected: Boolean = false,
    val verificationState: PopupLayout = Idle,
    val portalUrl: String? = null,
    val notice: String? = null,
)
