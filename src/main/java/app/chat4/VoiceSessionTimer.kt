package app.chat4

import kotlinx.coroutines.flow.update

/**
 * The session's idle timer, ticked once a second while a voice session runs. Seconds in which
 * neither side speaks are counted; speech starts the count again. Once the count reaches the view
 * model's timeout the session ends as TimerTickCoroutine ends it: disconnected (conversation kept)
 * and idleEnds incremented.
 */
class VoiceSessionTimer {
    var idleSeconds = 0

    fun tick(viewModel: RealtimeVoiceViewModel) {
        val state = viewModel.state.value
        if (state.isSpeaking || state.isRemoteSpeaking) {
            idleSeconds = 0
            return
        }
        idleSeconds++
        if (idleSeconds * 1000L >= viewModel.timeoutMillis) {
            idleSeconds = 0
            viewModel.disconnect(deleteConversation = false)
            viewModel.state.update { it.copy(idleEnds = it.idleEnds + 1) }
        }
    }
}
