/*
 * One stored chat message with its similarity score, role, timestamp and ids.
 */
package app.embedding2

data class ContextMessage(
    val content: String,
    val role: String,
    val timestamp: Long,
    val motionState: String?,
    val similarity: Float,
    val conversationId: String,
    val messageId: Long
)
