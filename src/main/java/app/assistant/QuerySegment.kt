/*
 * Pairs a piece of query text with an integer priority.
 */
package app.assistant

data class QuerySegment(
    val text: String,
    val priority: Int
)
