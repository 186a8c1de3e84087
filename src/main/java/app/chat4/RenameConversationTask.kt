package app.chat4

import kotlinx.coroutines.flow.update

/** Renames a conversation; a failure is reported as the UI state's error. */
internal class RenameConversationTask(
    private val viewModel: ChatViewModel2,
    private val chatId: String,
    private val newTitle: String,
) {
    suspend fun run() {
        try {
            viewModel.conversationRepository.renameConversation(chatId, newTitle)
        } catch (e: Exception) {
            // The error text embeds e.message, which reads "null" when the exception has none.
            viewModel.uiState.update {
                it.copy(error = "Failed to rename conversation: ${e.message}")
            }
        }
    }
}
