/*
 * Branches a chat at a message index and hands the new chat's id to onBranched; failures set a
 * user-facing error, and threadCreating is cleared either way.
 */
package app.chat4

import app.security.FunctionDispatcher
import app.speech.userFacingError
import kotlinx.coroutines.flow.update

internal suspend fun branchChat(c: ChatViewModel2, sourceChatId: String, messageIndex: Long, onBranched: (String) -> Unit) {
    try {
        val result2 = c.threadEditor.branchConversation(messageIndex, sourceChatId)
        // A null result means no branch was made, so there is no consolidation, no notice and no
        // callback.
        if (result2 != null) {
            if (!c.uiState.value.temporary) c.memoryStore.consolidate(sourceChatId)
            c.uiState.update { it.copy(notice = "Branched into a new chat") }
            onBranched(result2)
        }
    } catch (e: Exception) {
        c.uiState.update { it.copy(error = e.userFacingError(FunctionDispatcher(18))) }
    } finally {
        c.threadCreating = false
    }
}
