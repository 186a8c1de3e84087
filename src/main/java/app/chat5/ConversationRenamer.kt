/*
 * Replaces one conversation's title through the conversation repository, with no other side
 * effects.
 */
package app.chat5

class ConversationRenamer(private val viewModel: ChatViewModel, private val conversationId: String, private val newTitle: String) {
    suspend fun run() {
        viewModel.conversationRepository.renameConversation(conversationId, newTitle)
    }
}
