/*
 * Marks the UI state as thinking and clears any old error, then streams the reply with the given
 * attachments.
 */
package app.chat4

import com.ixrovio.rai.data.models.Attachment
import kotlinx.coroutines.flow.update

suspend fun ChatSendCoroutine(
    viewModel: ChatViewModel2,
    chatId: String,
    modelId: String,
    attachments: List<Attachment>,
) {
    viewModel.uiState.update { it.copy(isThinking = true, error = null) }
    viewModel.streamResponse(chatId, modelId, attachments, null)
}
