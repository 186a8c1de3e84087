/*
 * Turns outcomes keyed by action name into a single failure sentence, looking only at the three
 * email actions and ignoring every other key.
 */
package app.assistant

/**
 * Builds a short summary when every email action in the results failed or matched nothing.
 */
internal object ResultSummarizer {
    
    /**
     * Returns null if no email action is present or if any of them produced a result that is not a
     * problem.
     */
    fun summarizeResults(results: Map<String, ToolOutcome>): String? {
        val actions = results.filterKeys { it in emailActions }
        if (actions.isEmpty()) return null
        
        val problems = actions.values.mapNotNull { outcome ->
            when (outcome) {
                is ErrorResult -> outcome.message
                is NotAvailableResult -> outcome.reason
                is SuccessResult -> {
                    if (outcome.data["status"] in noMatchStatuses) {
                        outcome.data["message"]?.toString() ?: "Nothing matched."
                    } else null
                }
                else -> null
            }
        }
        // For example, an errored send_email next to a successful mark_email_read gives 1 problem
        // for 2 actions, so the result is null.
        if (problems.size != actions.size) return null
        return "That didn't happen. ${problems.joinToString(" ")}"
    }
    
    private val emailActions = setOf("send_email", "reply_to_email", "mark_email_read")
    private val noMatchStatuses = setOf("no_match")
}
