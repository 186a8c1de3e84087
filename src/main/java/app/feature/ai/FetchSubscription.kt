package app.feature.ai

import app.chat2.BillingRepository

/** The subscription as the plan screen reads it. */
internal data class SubscriptionSnapshot(
    val plans: List<String>?,
    val currentPlan: String?,
    val renewsAt: String?,
    val cancelAtPeriodEnd: Boolean?,
    val scheduledPlan: String?,
    val scheduledAt: String?,
    val hasActiveSubscription: Boolean?,
)

/**
 * The current subscription (getSubscription) with the ids of the plans on offer (getPlans; null
 * when that list cannot be loaded). Active means the account has a subscription and it is active.
 */
internal suspend fun BillingRepository.fetchSubscription(): Result<SubscriptionSnapshot> =
    getSubscription().map { sub ->
        SubscriptionSnapshot(
            plans = getPlans().getOrNull()?.plans?.map { it.id },
            currentPlan = sub.plan,
            renewsAt = sub.renewsAt,
            cancelAtPeriodEnd = sub.cancelAtPeriodEnd,
            scheduledPlan = sub.scheduledPlan,
            scheduledAt = sub.scheduledChangeAt,
            hasActiveSubscription = sub.hasSubscription && sub.isActive,
        )
    }
