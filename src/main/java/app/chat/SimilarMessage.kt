/*
 * A stored message together with its cosine distance from the query.
 */
package app.chat

data class SimilarMessage(
    val messageId: Long,
    val conversationId: String,
    val content: String,
    val role: String,
    val timestamp: Long,
    val distance: Float,
    val motionState: String?
)
