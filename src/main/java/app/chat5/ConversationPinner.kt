/*
 * Sets a conversation's flag in the repository, then passes the same boolean to cloud history's
 * local unlock record.
 */
package app.chat5

class ConversationPinner(private val viewModel: ChatViewModel, private val conversationId: String, private val pinned: Boolean) {
    suspend fun run() {
        viewModel.conversationRepository.setConversationFlag(conversationId, pinned)
        viewModel.cloudHistory.updateLocalUnlock(conversationId, pinned)
    }
}
