package app.chat5

import kotlinx.coroutines.CoroutineScope

class ConversationDeleter(private val viewModel: ChatViewModel, private val conversationId: String, private val onDeleted: () -> Unit) : suspend (CoroutineScope) -> Unit {
    // Launched as a coroutine body (UiLambda hands it to launch).
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // onDeleted runs only after the delete returns. If the delete throws, the callback is
        // skipped.
        viewModel.conversationRepository.deleteConversation(conversationId)
        onDeleted()
    }
}
