package app.chat4

import kotlinx.coroutines.delay

/**
 * Waits 1.8 s, then flushes the host's transcript.
 */
internal class DelayedEditorRefresh(private val host: RealtimeVoiceViewModel) {
    /**
     * If the coroutine is cancelled during the wait, the flush never runs.
     */
    suspend fun run() { delay(1800); host.flushTranscript() }
}
