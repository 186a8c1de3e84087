/*
 * Re-sends an edited message. It marks the UI as loading and clears any error and edit state,
 * truncates the stored thread at messageId, then streams a new response built from the entity's
 * content and attachments.
 */
package app.chat4

import com.ixrovio.rai.data.models.Attachment
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.MessageEntity
import app.security.FunctionDispatcher
import app.speech.userFacingError
import kotlinx.coroutines.flow.update

internal class SendMessageAction(
    private val repository: ChatViewModel2,
    private val chatId: String,
    private val messageId: Long,
    private val entity: MessageEntity,
    private val model: ChatModel?
) {
    suspend fun run() {
        repository.uiState.update {
            it.copy(isLoading = true, error = null, editing = null)
        }
        // Drop the thread from the edited message onwards before sending it again
        try {
            repository.threadEditor.deleteMessageAndTruncate(messageId, chatId)
        } catch (e: Exception) {
            repository.uiState.update {
                it.copy(isLoading = false, error = e.userFacingError(FunctionDispatcher(19)))
            }
            // Returning here means streamResponse never runs against a thread that failed to
            // truncate, and loading is already cleared above.
            return
        }
        val content = entity.content
        // Attachments are parsed from the JSON stored on the entity, not taken from the current
        // UI.
        val attachments = Attachment.fromJson(entity.attachments)
        repository.streamResponse(chatId, content, attachments, model)
    }
}
