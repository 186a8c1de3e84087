/*
 * Holds the voice phase, starting IDLE, plus optional heard text and a note.
 */
package app.notifications.ui

data class VoiceUiState(
        val phase: VoicePhase = VoicePhase.IDLE,
        val heard: String? = null,
        val note: String? = null,
    )
