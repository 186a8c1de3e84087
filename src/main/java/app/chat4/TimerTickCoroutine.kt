/*
 * Waits out the view model's timeout, then disconnects while keeping the conversation and adds one
 * to the idle-end count.
 */
package app.chat4

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

suspend fun TimerTickCoroutine(viewModel: RealtimeVoiceViewModel) {
    delay(viewModel.timeoutMillis)
    val logTag = viewModel.logTag
    val timeoutSeconds = viewModel.timeoutMillis / 1000
    viewModel.disconnect(deleteConversation = false)
    viewModel.state.update { it.copy(idleEnds = it.idleEnds + 1) }
}
