package app.util

import com.ixrovio.rai.data.models.Attachment

/**
 * One stored message with what the library needs of its conversation (title and cloud id) and
 * its attachments decoded; chat2's MessagesToAttachments turns these into library items.
 */
data class Message2(
    val id: Long,
    val conversationId: String,
    val conversationCloudId: String?,
    val chatTitle: String,
    val cloudId: String?,
    val role: String,
    val timestamp: Long,
    val content: String,
    val attachments: List<Attachment>,
)
