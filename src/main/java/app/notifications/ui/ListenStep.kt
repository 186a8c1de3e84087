package app.notifications.ui

import android.content.pm.PackageManager
import android.speech.SpeechRecognizer
import androidx.core.content.ContextCompat
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import voice.EmptyResult
import voice.UnavailableResult
import voice.VoicePatterns
import voice.VoiceResult
import voice.WordsResult

/**
 * Listen phase. A missing microphone permission or recognizer ends in an OFFER state that
 * explains what's needed; no speech ends in an OFFER state that repeats a pending reply, if any.
 * Cancelling the coroutine cancels the recognizer.
 */
internal suspend fun VoiceAssistantViewModel.listenStep() {
    // Every listen starts from a blank LISTENING state, so partial text from an earlier listen is
    // never shown.
    uiState.value = VoiceUiState(VoicePhase.LISTENING)
    val onPartial = { partial: String -> uiState.value = VoiceUiState(VoicePhase.LISTENING, partial) }
    val recognizer = sessionTimer.value
    // A missing permission or recognizer resumes at once, without starting the recognizer.
    val result = suspendCancellableCoroutine<VoiceResult> { continuation ->
        val context = recognizer.context
        if (ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            continuation.resume(UnavailableResult("microphone"))
        } else if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            continuation.resume(UnavailableResult("recognizer"))
        } else {
            // The start runs on the recognizer's handler, not the caller's thread.
            // Status labels ("listening", "hearing") go to the phase and the words heard so far to the
            // partial transcript; listening ends 10 s from now.
            recognizer.handler.post { recognizer.startListening(continuation, android.os.SystemClock.uptimeMillis() + 10_000L, SettingsActionHandler(6, this), onPartial) }
            continuation.invokeOnCancellation { recognizer.stopAndRelease() }
        }
    }
    when (result) {
        is WordsResult -> {
            // Every wake-word match is removed. If only the wake word was said, listening starts
            // again rather than handling empty input.
            val utterance = VoicePatterns.wakeWord.replace(result.text.trim(), "").trim()
            if (utterance.isEmpty()) startListening() else handleUtterance(utterance)
        }
        is EmptyResult -> {
            // With no pending send the note is null.
            val note = pendingSend?.let { (group, text) ->
                "Not sent yet: \"$text\" to ${group.senderName ?: group.appLabel}. Tap Talk to RAI and say yes to send it."
            }
            uiState.value = VoiceUiState(VoicePhase.OFFER, note = note)
        }
        is UnavailableResult -> uiState.value = VoiceUiState(
            VoicePhase.OFFER,
            note = if (result.reason == "microphone") "Allow the microphone to talk to RAI."
            else "Speech recognition isn't available on this phone.",
        )
    }
}
