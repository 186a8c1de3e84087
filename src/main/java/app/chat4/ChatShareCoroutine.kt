/*
 * Asks the cloud history for a share link for the chat and the optional message id, and hands the
 * link to onResult.
 */
package app.chat4

import app.chat2.ShareLink
import app.speech.EmailTextProcessor
import kotlinx.coroutines.flow.update

suspend fun ChatShareCoroutine(
    viewModel: ChatViewModel2,
    chatId: String,
    messageId: Int?,
    onResult: (ShareLink) -> Unit,
) {
    val state = viewModel.uiState
    val history = viewModel.cloudHistory
    try {
        val link = history.createShareLink(chatId, messageId)
        // A null link becomes an error in the UI state that asks the user to unlock cloud history,
        // and onResult is not called.
        if (link == null) {
            state.update { it.copy(error = "Unlock cloud chat history to share by link.") }
        } else {
            onResult(link)
        }
    } catch (e: Exception) {
        // Any exception becomes an error text from EmailTextProcessor, which is given a default
        // message.
        state.update { it.copy(error = EmailTextProcessor.userFacingError(e) { "Could not create share link." }) }
    }
}
