/*
 * One plan, with its feature list and integer monthly and yearly prices.
 */
package app.feature.ai

data class Plan(val id: String, val name: String, val description: String, val features: List<String>, val monthlyPrice: Int, val yearlyPrice: Int)
