package app.chat

import app.navigation.NavAndDataLambdas
import app.notifications.ui.ReportMapper
import app.util.flow.Flow
import com.ixrovio.rai.data.local.ChatDatabase
import com.ixrovio.rai.data.models.MessageEntity

/**
 * Every DAO call here is forwarded to the message DAO of the awaited database, so each suspend
 * call waits until the database is ready.
 */
class ChatRepository(val database: ChatStore) : MessageDao {
    // Awaits the database and hands out its message DAO.
    suspend fun getDatabase(): MessageDao = (database.awaitDatabase() as ChatDatabase).messageDao()

    override suspend fun insertMessage(message: MessageEntity): Long = getDatabase().insertMessage(message)

    override suspend fun insertMessages(messages: List<MessageEntity>) = getDatabase().insertMessages(messages)

    override suspend fun updateMessageContent(id: Long, content: String) = getDatabase().updateMessageContent(id, content)

    override suspend fun updateMessageRating(id: Long, rating: String): Int = getDatabase().updateMessageRating(id, rating)

    override suspend fun getMessagesByConversation(conversationId: String): List<MessageEntity> = getDatabase().getMessagesByConversation(conversationId)

    /**
     * This goes through database.observe rather than getDatabase, so this non-suspend method
     * returns a Flow without awaiting the database first.
     */
    override fun observeMessagesByConversation(conversationId: String): Flow<List<MessageEntity>> = database.observe(NavAndDataLambdas(conversationId, 21))

    /**
     * No conversation id is passed here, unlike the per-conversation stream above.
     */
    override fun observeAllMessages(): Flow<List<MessageEntity>> = database.observe(ReportMapper(21))

    override suspend fun deleteMessageById(name: String): Int = getDatabase().deleteMessageById(name)

    override suspend fun getLatestMessage(name: String): MessageEntity? = getDatabase().getLatestMessage(name)

    override suspend fun getMessageById(id: Long) = getDatabase().getMessageById(id)

    override suspend fun updateMessageCloudId(id: Long, cloudId: String): Int = getDatabase().updateMessageCloudId(id, cloudId)

    override suspend fun updateMessageCitations(id: Long, text: String, modelVersion: String) = getDatabase().updateMessageCitations(id, text, modelVersion)

    override suspend fun getCloudIdsByConversation(conversationId: String): List<String> = getDatabase().getCloudIdsByConversation(conversationId)

    override suspend fun deleteMessagesByIds(ids: List<String>): Int = getDatabase().deleteMessagesByIds(ids)

    override suspend fun deleteByConversationId(conversationId: String) = getDatabase().deleteByConversationId(conversationId)

    override suspend fun deleteAllMessages() = getDatabase().deleteAllMessages()

    override suspend fun updateMessageField(name: String, content: String) = getDatabase().updateMessageField(name, content)

    override suspend fun countByKind(kind: Int): Int = getDatabase().countByKind(kind)

    override suspend fun updateMessageIds(conversationId: String, newText: List<String>): Int = getDatabase().updateMessageIds(conversationId, newText)
}
