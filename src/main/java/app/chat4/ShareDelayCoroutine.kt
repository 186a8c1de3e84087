/*
 * Disconnects and deletes the conversation, waits 400 ms, then cancels the old quota job and
 * stores a new voice session job for key.
 */
package app.chat4

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun ShareDelayCoroutine(viewModel: RealtimeVoiceViewModel, key: String) {
    viewModel.disconnect(deleteConversation = true)
    delay(400L)
    viewModel.quotaJob?.cancel()
    viewModel.quotaJob = viewModel.viewModelScope.launch { startVoiceSession(viewModel,key) }
}
