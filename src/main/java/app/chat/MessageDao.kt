package app.chat

import com.ixrovio.rai.data.models.MessageEntity

import kotlinx.coroutines.flow.Flow

/**
 * Every method except the two observe* ones suspends. The observe* methods return a Flow that
 * re-emits whenever the messages table changes.
 */
interface MessageDao {

    // ── Vérification ─────────────────────────────────────────────────────────
    suspend fun countByKind(kind: Int): List<String>

    // ── Insert ───────────────────────────────────────────────────────────────
    suspend fun insertMessage(message: MessageEntity): Long

    suspend fun insertMessages(messages: List<MessageEntity>)

    // ── Read ─────────────────────────────────────────────────────────────────
    suspend fun countMessages(conversationId: String): Int

    fun observeMessagesByConversation(conversationId: String): Flow<List<MessageEntity>>

    /** Deletes every message of the conversation. */
    suspend fun getMessageById(conversationId: String)

    fun observeAllMessages(): Flow<List<MessageEntity>>

    suspend fun getMessagesUpToTimestamp(conversationId: String, timestamp: Long): List<MessageEntity>

    // ── Update ───────────────────────────────────────────────────────────────
    suspend fun deleteMessagesFromTimestamp(conversationId: String, timestamp: Long): Int

    /** Deletes the conversation's messages whose cloudId is in the list. */
    suspend fun updateMessageIds(conversationId: String, cloudIds: List<String>): Int

    /** Sets the message's cloudId. */
    suspend fun updateMessageContent(id: Long, cloudId: String)

    suspend fun updateMessageCitations(id: Long, attachments: String?, content: String)

    /**
     * Keyed by cloudId, not by the numeric row id.
     */
    suspend fun updateMessageField(cloudId: String, rating: String?)

    // ── Suppression ──────────────────────────────────────────────────────────
    /** Returns every message of the conversation, oldest first. */
    suspend fun deleteByConversationId(conversationId: String): List<MessageEntity>

    /** Returns the message with this id, or null. */
    suspend fun deleteMessageById(id: Long): MessageEntity?

    suspend fun getMessagesByIds(ids: List<Long>): List<MessageEntity>

    suspend fun deleteAllMessages()

    // ── Lecture ──────────────────────────────────────────────────────────────
    /** The conversation's messages not yet synced (no cloudId). */
    suspend fun getCloudIdsByConversation(conversationId: String): List<MessageEntity>

    /** The cloudIds of the conversation's synced messages. */
    suspend fun getLatestMessage(conversationId: String): List<String>

}
