/*
 * Declares the operations on the conversation table. There are lookups by local id or by cloud id,
 * a search and streams of rows, and writes for the title, the cloud sync state, pin and archive
 * state, project membership and timestamps. There are also deletes of one conversation or of all
 * of them.
 */
package app.chat

import com.ixrovio.rai.data.models.ConversationEntity

import kotlinx.coroutines.flow.Flow

/**
 * Conversation-level operations. Suspending calls run on Room's executor, while the
 * Flow-returning methods do not suspend and return a stream instead.
 */
interface EmailVectorDao {
    /**
     * Null when no row has this id. MemoryManager's context messages then add no project block for
     * the chat.
     */
    suspend fun getConversation(id: String): ConversationEntity?
    suspend fun findConversation(cloudId: String): ConversationEntity?
    fun searchConversations(query: String): Flow<List<ConversationEntity>>
    suspend fun getAll(): List<ConversationEntity>
    fun observeAll(): Flow<List<ConversationEntity>>
    fun observeConversation(id: String): Flow<String?>
    suspend fun updateTitle(id: String, title: String)
    suspend fun setCloudId(id: String, cloudId: String, cloudUpdatedAt: Long?)
    suspend fun insertConversation(conversation: ConversationEntity)
    suspend fun updatePinnedState(id: String, isPinned: Boolean, archivedAt: Long?)
    suspend fun updateSyncState(id: String, syncedAt: Long, cloudUpdatedAt: Long?, messageCount: Int)
    suspend fun setArchivedAt(id: String, archivedAt: Long?)
    /**
     * Sets updatedAt and recounts the conversation's messages.
     */
    suspend fun updateTimestamp(time: Long, id: String)
    suspend fun getTemporaryIds(): List<String>
    suspend fun updateFlag(id: String, pinned: Boolean)
    suspend fun getSyncedConversations(): List<ConversationEntity>
    suspend fun updateFromCloud(id: String, title: String, updatedAt: Long, cloudUpdatedAt: Long, projectId: String?)
    /**
     * projectId is nullable. A conversation whose projectId reads back as null gets no project
     * block from MemoryManager.contextMessages.
     */
    suspend fun setProjectId(id: String, projectId: String?)
    suspend fun deleteConversation(id: String)
    suspend fun deleteAllConversations()
}
