package app.chat4

/**
 * Restarts the voice session after a provider switch: the running session is ended and a new one is
 * started under [sessionId] with the provider now in the state (ShareDelayCoroutine's steps). Without a
 * session id there is nothing to restart.
 */
internal class RestartSessionCoroutine(
    private val viewModel: RealtimeVoiceViewModel,
    private val sessionId: String?,
) {
    suspend fun run() {
        val id = sessionId ?: return
        ShareDelayCoroutine(viewModel, id)
    }
}
