package app.chat5

class ConversationDeleter(private val viewModel: ChatViewModel, private val conversationId: String, private val onDeleted: () -> Unit) {
    suspend fun run() {
        // onDeleted runs only after the delete returns. If the delete throws, the callback is
        // skipped.
        viewModel.conversationRepository.deleteConversation(conversationId)
        onDeleted()
    }
}
