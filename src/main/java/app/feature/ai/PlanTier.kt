package app.feature.ai

/**
 * The plan tiers, from the lowest to the highest (plan changes compare them by ordinal): their billing ids are
 * the names, with the label and monthly price shown when the plan list cannot be loaded.
 */
enum class PlanTier(val label: String, val defaultPrice: String) {
    FREE("Free", "\$0"),
    PRO("Pro", "\$10"),
    MAX("Max", "\$30"),
}
