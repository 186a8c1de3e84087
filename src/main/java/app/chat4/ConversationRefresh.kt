/*
 * Edits a sent message by calling deleteMessageAndTruncate on it, then resending the new text with
 * the snapshot's attachments. The loading, error and editing fields of uiState track the attempt.
 */
package app.chat4

import app.security.FunctionDispatcher
import app.speech.userFacingError
import kotlinx.coroutines.flow.update

internal suspend fun ChatViewModel2.ConversationRefresh(
    conversationId: String,
    snapshot: EditingMessage,
    text: String,
) {
    uiState.update { it.copy(isLoading = true, error = null, editing = null) }
    try {
        threadEditor.deleteMessageAndTruncate(snapshot.messageId, conversationId)
    } catch (e: Exception) {
        uiState.update {
            it.copy(
                isLoading = false,
                error = e.userFacingError(FunctionDispatcher(21)),
                // Restore the editing UI on failure
                editing = snapshot
            )
        }
        // Returning here leaves the new text unsent.
        return
    }
    // Loading is cleared before sendMessage runs.
    uiState.update { it.copy(isLoading = false) }
    sendMessage(text, attachments = snapshot.attachments)
}
