package app.chat

import com.ixrovio.rai.data.models.ConversationEntity
import kotlinx.coroutines.flow.Flow

/**
 * Forwards every EmailVectorDao call to the DAO inside database, so callers can use it in the
 * DAO's place without waiting for the database to open themselves.
 */
class ConversationRepository(
    @JvmField
    val database: ChatStore,
) : EmailVectorDao {
    /**
     * Suspend calls fetch the DAO anew through getDao, so any made before the database opens wait
     * for it.
     */
    override suspend fun getConversation(conversationId: String): ConversationEntity? =
        getDao().getConversation(conversationId)

    override suspend fun getUnreadCount(conversationId: String): Int =
        getDao().getUnreadCount(conversationId)

    override suspend fun loadAllConversations(): List<ConversationEntity> = getDao().loadAllConversations()

    /**
     * These return a Flow without suspending, so they cannot await getDao; the DAO query goes in a
     * lambda handed to database.observe.
     */
    override fun observeRecentConversations(): Flow<List<ConversationEntity>> =
        database.observe { it.observeRecentConversations() }

    override fun searchConversations(searchQuery: String): Flow<List<ConversationEntity>> =
        database.observe { it.searchConversations(searchQuery) }

    override fun observeConversation(conversationId: String): Flow<ConversationEntity?> =
        database.observe { it.observeConversation(conversationId) }

    override suspend fun updateTitle(conversationId: String, title: String) {
        getDao().updateTitle(conversationId, title)
    }

    override suspend fun updateLastMessage(
        conversationId: String,
        preview: String,
        lastMessageAtMs: Long?
    ) {
        getDao().updateLastMessage(conversationId, preview, lastMessageAtMs)
    }

    override suspend fun insertConversation(conversation: ConversationEntity) {
        getDao().insertConversation(conversation)
    }

    override suspend fun setMuted(conversationId: String, muted: Boolean, mutedUntilMs: Long?) {
        getDao().setMuted(conversationId, muted, mutedUntilMs)
    }

    override suspend fun updateReadState(
        conversationId: String,
        lastReadAtMs: Long,
        lastMessageAtMs: Long?,
        unreadCount: Int
    ) {
        getDao().updateReadState(conversationId, lastReadAtMs, lastMessageAtMs, unreadCount)
    }

    /**
     * Unlike the calls above, this and the next two are keyed by peerNpub, not conversationId.
     */
    override suspend fun updateConversation(
        peerNpub: String,
        lastMessageAtMs: Long?
    ) {
        getDao().updateConversation(
            peerNpub = peerNpub,
            lastMessageAtMs = lastMessageAtMs
        )
    }

    override suspend fun setArchived(peerNpub: String, archived: Boolean) {
        getDao().setArchived(peerNpub, archived)
    }

    /**
     * cutoffSec is forwarded unconverted; timestamps elsewhere in this class are named in
     * milliseconds.
     */
    override suspend fun deleteMessagesBefore(cutoffSec: Long, peerNpub: String) {
        getDao().deleteMessagesBefore(cutoffSec, peerNpub)
    }

    override suspend fun getConversationCount(): Int = getDao().getConversationCount()

    override suspend fun getTotalUnreadCount(): Int = getDao().getTotalUnreadCount()

    override suspend fun upsertConversation(
        conversationId: String,
        title: String,
        createdAtMs: Long,
        updatedAtMs: Long,
        preview: String
    ) {
        getDao().upsertConversation(conversationId, title, createdAtMs, updatedAtMs, preview)
    }

    override suspend fun updateDraft(conversationId: String, draft: String) {
        getDao().updateDraft(conversationId, draft)
    }

    override suspend fun deleteConversation(conversationId: String) {
        getDao().deleteConversation(conversationId)
    }

    override suspend fun clearCache() {
        getDao().clearCache()
    }

    // Waits for the database to be opened, then hands out its conversation DAO.
    suspend fun getDao(): EmailVectorDao =
        database.awaitDatabase().dao()
}
