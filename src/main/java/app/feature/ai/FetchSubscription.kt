package app.feature.ai

import app.chat2.BillingRepository

/** The subscription as the plan screen reads it. */
internal data class SubscriptionSnapshot(
    val plans: List<Plan>?,
    val currentPlan: String?,
    val renewsAt: String?,
    val cancelAtPeriodEnd: Boolean?,
    val scheduledPlan: String?,
    val scheduledAt: String?,
    val hasActiveSubscription: Boolean?,
)

/**
 * The current subscription (getSubscription) with the plans on offer (getPlans; null
 * when that list cannot be loaded). Active means the account has a subscription and it is active.
 */
internal suspend fun BillingRepository.fetchSubscription(): Result<SubscriptionSnapshot> =
    getSubscription().map { sub ->
        SubscriptionSnapshot(
            plans = getPlans().getOrNull()?.plans?.map {
                Plan(it.id, it.name, it.description, it.features, it.pricing.monthly, it.pricing.yearly)
            },
            currentPlan = sub.plan,
            renewsAt = sub.renewsAt,
            cancelAtPeriodEnd = sub.cancelAtPeriodEnd,
            scheduledPlan = sub.scheduledPlan,
            scheduledAt = sub.scheduledChangeAt,
            hasActiveSubscription = sub.hasSubscription && sub.isActive,
        )
    }
