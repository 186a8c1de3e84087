/*
 * Edits local conversation history around a chosen message and mirrors the change to cloud
 * history. Both methods start from the entity that messageDao.deleteMessageById returns, and both
 * return null when that entity is absent or belongs to another conversation. A cloudId of "local"
 * marks messages kept off the cloud. Truncation skips the cloud call for those messages, and
 * branching writes that marker when the new conversation must stay local.
 */
package app.chat2

import app.chat.EmailVectorDao
import app.chat.MessageDao
import com.ixrovio.rai.data.models.ConversationEntity
import com.ixrovio.rai.data.models.MessageEntity
import kotlinx.coroutines.flow.first
import java.util.UUID

class ConversationBranchRepository(
    private val messageDao: MessageDao,
    private val conversationDao: EmailVectorDao,
    private val cloudHistory: CloudHistoryRepository,
    private val settingsRepository: ChatSettingsRepository
) {

    suspend fun deleteMessageAndTruncate(messageId: Long, conversationId: String): MessageEntity? {
        val target = messageDao.deleteMessageById(messageId) ?: return null
        if (target.conversationId != conversationId) return null

        val cloudId = target.cloudId?.takeIf { it != "local" }
        if (cloudId != null) {
            cloudHistory.truncateMessages(conversationId, cloudId)
        }

        // The cloud truncation runs first. Then the local rows from the target's timestamp onward
        // are removed and the conversation's timestamp is refreshed.
        messageDao.deleteMessagesFromTimestamp(conversationId, target.timestamp)
        conversationDao.updateTimestamp(System.currentTimeMillis(), conversationId)
        return target
    }

    suspend fun branchConversation(messageId: Long, sourceConversationId: String): String? {
        val sourceMessage = messageDao.deleteMessageById(messageId) ?: return null
        if (sourceMessage.conversationId != sourceConversationId) return null

        val sourceConversation = conversationDao.getConversation(sourceConversationId)

        val messages = messageDao.getMessagesUpToTimestamp(sourceConversationId, sourceMessage.timestamp)
        if (messages.isEmpty()) return null

        // The title comes from the first non-blank line of the first user message, cut to 70
        // characters before " (branch)" is appended. If there is no user message, "Branch" is
        // used.
        val titleBase = messages.firstOrNull { it.role == "user" }
            ?.content
            ?.lineSequence()
            ?.firstOrNull { it.isNotBlank() }
            ?.trim()
            ?: "Branch"

        val isTemporary = sourceConversation?.temporary == true
        // Temporary sources always stay local; otherwise the settings flow decides.
        val localOnly = isTemporary || settingsRepository.tokenFlow.first()

        val now = System.currentTimeMillis()
        val newId = UUID.randomUUID().toString()
        // A branch taken from a temporary conversation stays temporary and carries no project.
        conversationDao.insertConversation(
            ConversationEntity(
                id = newId,
                title = "${titleBase.take(70)} (branch)",
                createdAt = now,
                updatedAt = now,
                messageCount = messages.size,
                projectId = if (isTemporary) null else sourceConversation?.projectId,
                temporary = isTemporary
            )
        )

        // Copies get timestamps now, now+1 and so on, so they keep their source order and stay
        // distinct; source ids are not carried over.
        messageDao.insertMessages(
            messages.mapIndexed { index, msg ->
                MessageEntity(
                    role = msg.role,
                    content = msg.content,
                    timestamp = now + index,
                    conversationId = newId,
                    motionState = msg.motionState,
                    rating = msg.rating,
                    cloudId = if (localOnly) "local" else null,
                    citations = msg.citations,
                    attachments = msg.attachments
                )
            }
        )

        // Only branches that are not local-only are passed to cloudHistory.launchLocalUpdate.
        if (!localOnly) {
            cloudHistory.launchLocalUpdate(newId, null)
        }

        return newId
    }

}
