/*
 * Waits for the job to finish, then asks the repository to keep the stopped reply. A failure is
 * only logged, so the state update still runs.
 */
package app.chat4

import android.util.Log
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update

suspend fun StopReplyCoroutine(job: Job?, viewModel: ChatViewModel2, chatId: String, messageId: String) {
    job?.join()
    runCatching { viewModel.messageRepository.sendFollowUp(chatId, messageId) }
        .onFailure { Log.e("ChatViewModel", "Could not keep the stopped reply", it) }
    // The marker is cleared only if it still names this message and nothing is streaming.
    viewModel.uiState.update { state ->
        if (state.streamingMessage == messageId && !state.isStreaming) state.copy(streamingMessage = null) else state
    }
}
