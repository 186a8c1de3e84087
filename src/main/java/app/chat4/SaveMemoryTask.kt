package app.chat4

import app.chat2.SingletonD
import kotlinx.coroutines.flow.update

/** Manual save for the current chat; the outcome is shown as the stream status. */
internal class SaveMemoryTask(
    private val viewModel: ChatViewModel2,
    private val chatId: String,
) {
    suspend fun run() {
        val message = when {
            // Memory is consulted only when the session state is SingletonD; any other state gets
            // the unlock prompt.
            viewModel.cloudHistory.encryptionStateFlow.value !is SingletonD ->
                "Unlock your chats to use memory."
            else -> {
                // A thrown load becomes null and is reported as unavailable.
                val memory = runCatching { viewModel.memoryStore.loadMemory(60_000L) }.getOrNull()
                when {
                    memory == null -> "Memory is unavailable right now."
                    !memory.enabled -> "Memory is off. Turn it on in Settings, Memory."
                    else -> {
                        val conversationId = viewModel.uiState.value.conversationId
                        // A failed sync counts as not added, so it shows "Already in memory".
                        val added = runCatching {
                            viewModel.memoryStore.syncChatMemory(chatId, conversationId)
                        }.getOrDefault(false)
                        if (added) "Saved to memory" else "Already in memory"
                    }
                }
            }
        }
        // Every path's message is the chat's notice, which ToastNotifier shows once.
        viewModel.uiState.update { it.copy(notice = message) }
    }
}
