package app.chat4

import kotlinx.coroutines.flow.update

/**
 * A message the repository hands to the chat ([role], [text]): stored in the open conversation,
 * which is created first (and selected) when the chat has none yet.
 */
internal suspend fun ChatViewModel2.ConversationInitCoroutine(role: String, text: String) {
    val conversationId = uiState.value.conversationId ?: refreshHistory().also { created ->
        uiState.update { it.copy(conversationId = created) }
        if (!uiState.value.temporary) savedState["conversationId"] = created
        selectThread(created)
    }
    messageRepository.saveLocalMessage(conversationId, role, text)
}
