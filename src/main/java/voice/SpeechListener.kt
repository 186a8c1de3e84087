/*
 * Receives callbacks from one SpeechRecognizer session and turns them into a single VoiceResult
 * for the waiting continuation. Every terminal path goes through VoiceRecognizer.finishWith, which
 * cancels the pending timeout, releases the recognizer and resumes the continuation at most once.
 * The one exception is a no-match or speech timeout with time left, which starts a fresh session
 * against the same absolute deadline. Status text and partial words leave through the onStatus and
 * onPartial callbacks.
 */
package voice

import android.os.Bundle
import android.os.SystemClock
import android.speech.RecognitionListener
import app.notifications.ui.SettingsActionHandler
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

/**
 * heard is the same BooleanRef given to the ListenTimeout built alongside this listener, and
 * deadline is an absolute SystemClock.uptimeMillis() value, not a duration.
 */
class SpeechListener(
    val onStatus: SettingsActionHandler,
    val heard: Ref.BooleanRef,
    val recognizer: VoiceRecognizer,
    val deadline: Long,
    val continuation: CancellableContinuation<VoiceResult>,
    val onPartial: (String) -> Unit,
) : RecognitionListener {
    override fun onReadyForSpeech(params: Bundle?) {
        this.onStatus("listening")
    }

    override fun onBeginningOfSpeech() {
        this.heard.element = true
        // Drops the ListenTimeout posted under callbackToken, so once speech has begun the
        // deadline callback no longer fires for this session.
        this.recognizer.handler.removeCallbacksAndMessages(VoiceRecognizer.callbackToken)
        this.onStatus("hearing")
    }

    override fun onRmsChanged(rmsdB: Float) {}
    override fun onBufferReceived(buffer: ByteArray?) {}
    override fun onEndOfSpeech() {}

    override fun onError(error: Int) {
        val now = SystemClock.uptimeMillis()
        // Example: deadline 10000 and now 9500 give 500, which is not above 800, so the session
        // ends with EmptyResult instead of restarting.
        val remainingMs = this.deadline - now
        // No match or speech timeout: listen again while enough time is left.
        if ((error == 7 || error == 6) && remainingMs > 800) {
            // Cleared here so the old timeout cannot run before the posted restart does.
            this.recognizer.handler.removeCallbacksAndMessages(VoiceRecognizer.callbackToken)
            val handler = this.recognizer.handler
            val continuation = this.continuation
            val timeoutMs = this.deadline
            val onStatus = this.onStatus
            val onPartial = this.onPartial
            val recognizer = this.recognizer
            // Posting defers the restart, which destroys this recognizer and creates a new one,
            // until this callback has returned; the same deadline is passed, so restarts never
            // lengthen the overall listening window.
            handler.post {
                recognizer.startListening(continuation, timeoutMs, onStatus, onPartial)
            }
            return
        }
        // Error 9 gives UnavailableResult("microphone"); every other error, and retryable ones
        // with 800 ms or less left, end with EmptyResult.
        VoiceRecognizer.finishWith(
            this.recognizer,
            this.continuation,
            if (error == 9) UnavailableResult("microphone") else EmptyResult
        )
    }

    override fun onResults(results: Bundle?) {
        // Only the first hypothesis is used; a null bundle, a missing or empty list, or text that
        // is blank after trimming all give EmptyResult.
        val str = results
            ?.getStringArrayList("results_recognition")
            ?.firstOrNull()
            ?.trim()
            .orEmpty()
        val result = if (str.isEmpty()) EmptyResult else WordsResult(str)
        VoiceRecognizer.finishWith(this.recognizer, this.continuation, result)
    }

    override fun onPartialResults(partialResults: Bundle?) {
        // Partial text is forwarded untrimmed and does not end the session; nothing is sent when
        // no hypothesis is present.
        partialResults?.getStringArrayList("results_recognition")?.firstOrNull()?.let(onPartial)
    }
    override fun onEvent(eventType: Int, params: Bundle?) {}
}
