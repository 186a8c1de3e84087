/*
 * Opens one conversation in the chat view model. A stored row has its fields copied into uiState.
 * A missing row under a locked key session detaches the view model and stops. Otherwise it starts
 * title observation, then suspends collecting the message list through StateCollector mode 2.
 */
package app.chat4

import app.chat.KeyMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LoadConversationCoroutine(
    private val viewModel: ChatViewModel2,
    private val conversationId: String
) {

    suspend fun run(scope: CoroutineScope) {

        val conversation = viewModel.conversationRepository.conversationDao.getConversation(conversationId)

        if (conversation != null) {

            viewModel.uiState.update {
                it.copy(
                    conversationTitle = conversation.title,
                    projectId = conversation.projectId,
                    temporary = conversation.temporary,
                    isPinned = conversation.isPinned,
                    archivedAt = conversation.archivedAt
                )
            }

            // Threads are refreshed only for conversations that belong to a project.
            if (conversation.projectId != null) {
                viewModel.refreshThreads()
            }
        } else {

            // A missing row with an unlocked session falls through to observation.
            val chatLockSession = viewModel.conversationRepository.chatStore.currentSession(forceRefresh = false)

            if (chatLockSession.mode == KeyMode.LOCKED) {

                // Thread id, running job and saved id are all cleared, so nothing still points at
                // the unreadable conversation.
                viewModel.threadId = null
                viewModel.threadJob?.cancel()
                viewModel.savedState.set<String>("conversationId", null)
                viewModel.uiState.update { it.copy(messages = emptyList(), error = null) }
                return
            }
        }

        // This is launched apart because the collect below suspends this coroutine.
        scope.launch { CollectMessagesCoroutine(viewModel, conversationId).run() }

        viewModel.messageRepository.messageDao.observeMessagesByConversation(conversationId)
            .collect(StateCollector(viewModel, 2))
    }
}
