/*
 * Sends each value from this conversation's DAO observation to ConversationStateCollector in mode
 * 1, which sets it as the title.
 */
package app.chat4

class CollectMessagesCoroutine(
    private val viewModel: ChatViewModel2,
    private val conversationId: String
) {

    suspend fun run() {

        viewModel.conversationRepository.conversationDao.observeConversation(conversationId)
            .collect(ConversationStateCollector(viewModel, conversationId, 1))
    }
}
