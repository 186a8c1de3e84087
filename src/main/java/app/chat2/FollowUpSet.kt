package app.chat2

import com.ixrovio.rai.data.models.MessageEntity

/** Follow-up questions attached to the message that produced them. */
internal data class FollowUpSet(
    val conversationId: String?,
    val messageId: Long,
    val questions: List<String>,
) {
    /** True when this set belongs to [conversationId] and describes its latest message. */
    fun matchesLatestMessage(conversationId: String?, messages: List<MessageEntity>): Boolean =
        this.conversationId == conversationId && messages.lastOrNull()?.id == messageId
}
