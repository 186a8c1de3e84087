/*
 * Wraps a word-based MarkEmailReadTool search as a suspend lambda that captures the query and
 * cutoff for later invocation.
 */
package app.assistant

class FetchEmailsLambda(
    private val tool: MarkEmailReadTool,
    private val query: String,
    private val sinceTimestamp: Long
) : suspend () -> List<Map<String, Any>> {
    override suspend operator fun invoke(): List<Map<String, Any>> =
        tool.findEmailsByWords(query, sinceTimestamp)
}
