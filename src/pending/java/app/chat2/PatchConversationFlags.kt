/*
 * Sends a conversation's temporary and read-only flags to the web API. Nothing happens unless chat
 * history saving is enabled and the local conversation exists with a cloud id. A failed patch is
 * logged as a warning rather than thrown.
 */
package app.chat2

import android.util.Log
import com.ixrovio.rai.data.models.PatchConversationRequest

/** Updates user-managed flags on a cloud conversation. */
class PatchConversationFlags(
    private val repository: ChatRepository,
    private val conversationId: String,
    private val isTemporary: Boolean?,
    private val isReadonly: Boolean?,
) {
    suspend operator fun invoke() {
        if (!repository.isSaveChatHistoryEnabled()) return
        val entity = repository.conversationDao.getById(conversationId) ?: return
        val cloudId = entity.cloudId ?: return
        runCatching {
            repository.webApi.patchConversation(
                cloudId,
                PatchConversationRequest(isTemporary = isTemporary, isReadonly = isReadonly),
            )
        }.onFailure { Log.w("CloudHistory", "patch flags failed: ${it.message}") }
    }
}
