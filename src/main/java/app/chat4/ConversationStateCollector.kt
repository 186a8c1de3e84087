/*
 * Handles two flows for one conversation, and mode picks which one. Mode 0 takes (CloudState,
 * Boolean) pairs and sets the vault and key flags in uiState. Mode 1 takes a nullable string and
 * sets it as the title. Values are cast unchecked, so each mode must be given its own flow's type.
 */
package app.chat4

import app.chat2.CloudState
import app.chat2.Locked
import app.chat2.SingletonD
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class ConversationStateCollector(
    private val viewModel: ChatViewModel2,
    private val conversationId: String,
    private val mode: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {

        when (mode) {
            0 -> updateConversationState(value as Pair<*, *>)
            1 -> {
                val summary = value as String?

                if (summary.isNullOrBlank()) return

                val current = viewModel.threadId

                // A late emission is dropped once the view model has switched to another thread.
                if (current != conversationId) return

                viewModel.uiState.update {

                    it.copy(conversationTitle = summary)
                }
            }
        }
    }

    suspend fun updateConversationState(keyValue: Pair<*, *>) {
        val cloudState = keyValue.first as CloudState
        val isEncryptionEnabled = keyValue.second as Boolean
        val isLocked = cloudState !is SingletonD
        val conversation = viewModel.conversationRepository.conversationDao.getConversation(conversationId)
        // True only for a stored cloud conversation that holds no local messages.
        val noLocalMessages = conversation != null && conversation.cloudId != null && conversation.messageCount == 0
        // Example: a Locked state, flag true, and a cloud conversation with 0 messages give
        // keyIncomplete true, vaultUnlocking false, and no pull.
        val keyIncomplete = isLocked && cloudState is Locked && noLocalMessages
        viewModel.uiState.update {
            it.copy(
                vaultUnlocking = !isEncryptionEnabled && noLocalMessages && !keyIncomplete,
                keyIncomplete = keyIncomplete
            )
        }
        // Only a SingletonD state with the flag on pulls the conversation from the cloud.
        if (!isLocked && isEncryptionEnabled) {
            viewModel.cloudHistory.pullConversation2(conversationId, false)
        }
    }
}
