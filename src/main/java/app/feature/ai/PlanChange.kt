/*
 * A target PlanTier with title, body, confirmation text and two flags.
 */
package app.feature.ai

data class PlanChange(val target: PlanTier, val title: String, val body: String, val confirmText: String, val danger: Boolean, val cancelToFree: Boolean = false, )
