/*
 * Exposes the message DAO of a chat database that may not be ready yet, by implementing MessageDao
 * and forwarding each call. Suspend operations first await the store through getDatabase, then
 * call the same method on the real DAO and pass the result back unchanged. The two Flow operations
 * cannot suspend, so they give a builder lambda to the store's observe instead.
 */
package app.chat

import kotlinx.coroutines.flow.Flow
import com.ixrovio.rai.data.local.ChatDatabase
import com.ixrovio.rai.data.models.MessageEntity

/**
 * Because the repository is itself a MessageDao, callers can use it wherever a DAO is expected,
 * and the wrapped store stays public to them.
 */
class ChatRepository(val database: ChatStore) : MessageDao {
    // Awaits the database and hands out its message DAO.
    suspend fun getDatabase(): MessageDao = (database.awaitDatabase() as ChatDatabase).messageDao()

    /**
     * Each suspend override calls getDatabase again, so no DAO is cached here; awaitDatabase must
     * yield a ChatDatabase, or the cast throws ClassCastException.
     */
    override suspend fun insertMessage(message: MessageEntity): Long = getDatabase().insertMessage(message)

    override suspend fun insertMessages(messages: List<MessageEntity>) = getDatabase().insertMessages(messages)

    override suspend fun updateMessageContent(id: Long, cloudId: String) = getDatabase().updateMessageContent(id, cloudId)

    override suspend fun getMessagesUpToTimestamp(conversationId: String, timestamp: Long): List<MessageEntity> = getDatabase().getMessagesUpToTimestamp(conversationId, timestamp)

    override suspend fun countMessages(conversationId: String): Int = getDatabase().countMessages(conversationId)

    /**
     * This is not a suspend function, so it cannot await: observe receives the database, and this
     * lambda builds the DAO's flow for the given conversation.
     */
    override fun observeMessagesByConversation(conversationId: String): Flow<List<MessageEntity>> = database.observe { it.messageDao().observeMessagesByConversation(conversationId) }

    override fun observeAllMessages(): Flow<List<MessageEntity>> = database.observe { it.messageDao().observeAllMessages() }

    override suspend fun deleteMessageById(id: Long): MessageEntity? = getDatabase().deleteMessageById(id)

    override suspend fun getLatestMessage(conversationId: String): List<String> = getDatabase().getLatestMessage(conversationId)

    override suspend fun getMessageById(conversationId: String) = getDatabase().getMessageById(conversationId)

    override suspend fun deleteMessagesFromTimestamp(conversationId: String, timestamp: Long): Int = getDatabase().deleteMessagesFromTimestamp(conversationId, timestamp)

    override suspend fun updateMessageCitations(id: Long, attachments: String?, content: String) = getDatabase().updateMessageCitations(id, attachments, content)

    override suspend fun getCloudIdsByConversation(conversationId: String): List<MessageEntity> = getDatabase().getCloudIdsByConversation(conversationId)

    override suspend fun getMessagesByIds(ids: List<Long>): List<MessageEntity> = getDatabase().getMessagesByIds(ids)

    override suspend fun deleteByConversationId(conversationId: String) = getDatabase().deleteByConversationId(conversationId)

    override suspend fun deleteAllMessages() = getDatabase().deleteAllMessages()

    override suspend fun updateMessageField(cloudId: String, rating: String?) = getDatabase().updateMessageField(cloudId, rating)

    override suspend fun countByKind(kind: Int): List<String> = getDatabase().countByKind(kind)

    override suspend fun updateMessageIds(conversationId: String, newText: List<String>): Int = getDatabase().updateMessageIds(conversationId, newText)
}
