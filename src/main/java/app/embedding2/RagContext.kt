/*
 * Bundles context messages with a motion state label and summary text.
 */
package app.embedding2

data class RagContext(
    val relevantMessages: List<ContextMessage>,
    val motionState: String,
    val contextSummary: String
)
