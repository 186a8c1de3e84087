package app.feature.ai

data class SubscriptionUiState(
    val isLoading: Boolean = false,
    val plans: List<Plan> = emptyList(),
    val currentPlan: String? = "UNSET",
    val renewsAt: String? = null,
    val cancelAtPeriodEnd: Boolean = false,
    val scheduledPlan: String? = null,
    val scheduledAt: String? = null,
    val hasActiveSubscription: Boolean = false,
    val errorMessage: String? = null,
    val checkoutUrl: String? = null,
    val planSelected: Boolean = false,
    val verificationState: PopupLayout = Idle,
    val portalUrl: String? = null,
    val notice: String? = null,
)
