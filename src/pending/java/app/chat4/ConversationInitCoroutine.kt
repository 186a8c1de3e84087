package app.chat4

import kotlinx.coroutines.flow.update

internal suspend fun sendMessage(c: ChatViewModel2, text: String, modelId: String) {
    var codexThreadId = c.uiState.value.conversationId
    // A new chat gets its id only on the first send; temporary chats skip the project link and the
    // saved-state entry.
    if (codexThreadId == null) {
        codexThreadId = c.awaitThreadId()
        if (!c.uiState.value.temporary) {
            val projectId = c.uiState.value.projectId
            if (projectId != null) {
                c.conversationRepository.conversationDao.setProjectId(codexThreadId, projectId)
            }
        }
        c.uiState.update { it.copy(conversationId = codexThreadId) }
        if (!c.uiState.value.temporary) {
            // Stored only for saved chats, so a recreated view model reopens this conversation.
            c.savedState["conversationId"] = codexThreadId
        }
        c.selectThread(codexThreadId)
    }
    c.messageRepository.processReply(codexThreadId, text, modelId)
}
