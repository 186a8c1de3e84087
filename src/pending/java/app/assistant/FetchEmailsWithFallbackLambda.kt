/*
 * A suspend lambda that runs findEmailsByQuery first and, only when that list is empty, returns
 * findEmailsByWords for the same query and cutoff.
 */
package app.assistant

class FetchEmailsWithFallbackLambda(
    private val tool: MarkEmailReadTool,
    private val query: String,
    private val sinceTimestamp: Long
) : suspend () -> List<Map<String, Any>> {
    override suspend operator fun invoke(): List<Map<String, Any>> {
        val phraseResults = tool.findEmailsByQuery(query, sinceTimestamp)
        if (phraseResults.isNotEmpty()) return phraseResults
        return tool.findEmailsByWords(query, sinceTimestamp)
    }
}
