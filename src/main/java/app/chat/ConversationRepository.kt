/*
 * Wraps a ChatStore and exposes the same EmailVectorDao interface, passing each call to the
 * store's conversation DAO with its arguments unchanged. One-shot suspend calls get the DAO
 * through getDao, which first awaits the database. Flow-returning calls instead pass a selector
 * lambda to database.observe and pick the DAO inside it. The store reference is the only state
 * kept.
 */
package app.chat

import com.ixrovio.rai.data.models.ConversationEntity
import kotlinx.coroutines.flow.Flow

class ConversationRepository(
    @JvmField
    val database: ChatStore,
) : EmailVectorDao {
    override suspend fun getConversation(conversationId: String): ConversationEntity? =
        getDao().getConversation(conversationId)

    override suspend fun findConversation(cloudId: String): ConversationEntity? = getDao().findConversation(cloudId)

    override suspend fun getAll(): List<ConversationEntity> = getDao().getAll()

    /**
     * These Flow methods are not suspend functions, so they cannot call getDao; database.observe
     * takes the DAO choice as a lambda instead.
     */
    override fun observeAll(): Flow<List<ConversationEntity>> =
        database.observe { it.conversationDao().observeAll() }

    override fun searchConversations(searchQuery: String): Flow<List<ConversationEntity>> =
        database.observe { it.conversationDao().searchConversations(searchQuery) }

    override fun observeConversation(conversationId: String): Flow<String?> =
        database.observe { it.conversationDao().observeConversation(conversationId) }

    override suspend fun updateTitle(conversationId: String, title: String) {
        getDao().updateTitle(conversationId, title)
    }

    /**
     * An expression body, so the result is whatever the DAO's setCloudId returns; a null
     * cloudUpdatedAt is passed on as is.
     */
    override suspend fun setCloudId(id: String, cloudId: String, cloudUpdatedAt: Long?) =
        getDao().setCloudId(id, cloudId, cloudUpdatedAt)

    override suspend fun insertConversation(conversation: ConversationEntity) {
        getDao().insertConversation(conversation)
    }

    /**
     * Pinned state and archivedAt go to the DAO in one call, so both are set by the same DAO
     * operation.
     */
    override suspend fun updatePinnedState(id: String, isPinned: Boolean, archivedAt: Long?) =
        getDao().updatePinnedState(id, isPinned, archivedAt)

    override suspend fun updateSyncState(id: String, syncedAt: Long, cloudUpdatedAt: Long?, messageCount: Int) =
        getDao().updateSyncState(id, syncedAt, cloudUpdatedAt, messageCount)

    override suspend fun setArchivedAt(id: String, archivedAt: Long?) = getDao().setArchivedAt(id, archivedAt)

    /**
     * The timestamp comes before the id here, matching the DAO's parameter order; swapping them at
     * a call site would pass a Long where the id is expected and fail to compile.
     */
    override suspend fun updateTimestamp(time: Long, id: String) = getDao().updateTimestamp(time, id)

    override suspend fun getTemporaryIds(): List<String> = getDao().getTemporaryIds()

    override suspend fun updateFlag(id: String, pinned: Boolean) = getDao().updateFlag(id, pinned)

    override suspend fun getSyncedConversations(): List<ConversationEntity> = getDao().getSyncedConversations()

    /**
     * A null projectId is forwarded unchanged rather than skipped.
     */
    override suspend fun updateFromCloud(id: String, title: String, updatedAt: Long, cloudUpdatedAt: Long, projectId: String?) =
        getDao().updateFromCloud(id, title, updatedAt, cloudUpdatedAt, projectId)

    override suspend fun setProjectId(id: String, projectId: String?) = getDao().setProjectId(id, projectId)

    override suspend fun deleteConversation(conversationId: String) {
        getDao().deleteConversation(conversationId)
    }

    override suspend fun deleteAllConversations() = getDao().deleteAllConversations()

    // Waits for the database to be opened, then hands out its conversation DAO.
    suspend fun getDao(): EmailVectorDao =
        database.awaitDatabase().conversationDao()
}
