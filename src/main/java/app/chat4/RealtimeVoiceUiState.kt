/*
 * Holds one immutable snapshot of a realtime voice screen: connection and speaking flags, error,
 * identifiers, transcript, display toggles and daily quota figures.
 */
package app.chat4

import com.ixrovio.rai.data.models.VoiceProvider

/**
 * Only latencyMs has a default, so every other field must be given.
 */
data class RealtimeVoiceUiState(
    val isConnected: Boolean,
    val isConnecting: Boolean,
    val isSpeaking: Boolean,
    val isRemoteSpeaking: Boolean,
    val error: String?,
    val conversationId: String?,
    val roomName: String?,
    val transcript: String,
    val latencyMs: Int = 0,
    val provider: VoiceProvider,
    val showTranscript: Boolean,
    val showVisualizer: Boolean,
    val idleEnds: Int,
    val isCheckingQuota: Boolean,
    val quotaExceeded: Boolean,
    val dailySessionsUsed: Int,
    val dailySessionsLimit: Int,
    val dailyMinutesUsed: Int,
    val dailyMinutesLimit: Int,
    val maxSessionMinutes: Int,
)
