/*
 * A message with its conversation, cloud ids, role, time, content and attachments.
 */
package app.util

import com.ixrovio.rai.data.models.Attachment

data class Msg(
    val id: Long,
    val conversationId: String,
    val conversationCloudId: String?,
    val chatTitle: String,
    val cloudId: String?,
    val role: String,
    val at: Long,
    val content: String,
    val attachments: List<Attachment>,
)
