/*
 * Listens to the detector engine's events and writes each voice command, with a UTC time of day,
 * into a Compose state.
 */
package app.chat4

import androidx.compose.runtime.MutableState
import app.speech.WakeWordDetector

/**
 * Collect the detector's events and publish commands into [listState].
 */
internal suspend fun WakeWordDetector.collectTranscript(listState: MutableState<TranscriptLine>) {
    // collect suspends the caller while the flow runs. Only Command events write, and each one
    // replaces the value, so a blank intent shows as "…" and the timestamp keeps just HH:mm:ss.
    engine.eventFlow.collect { event ->
        when (event) {
            is VoiceEvent.Command -> {
                val label = event.intent
                val trimmed = if (label.isBlank()) "…" else label
                listState.value = TranscriptLine(
                    text = trimmed, command = true,
                    ts = java.time.Instant.now().toString().substring(0, 19).substringAfter("T"),
                )
            }
            is VoiceEvent.Transcript -> Unit
            is VoiceEvent.SpeakingChanged -> Unit
            is VoiceEvent.State -> Unit
        }
    }
}
