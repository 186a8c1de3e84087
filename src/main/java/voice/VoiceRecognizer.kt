/*
 * Runs one speech-recognition attempt at a time and completes a suspended caller with a
 * VoiceResult. startListening replaces any existing recognizer, posts a ListenTimeout on the
 * main-looper handler under callbackToken and hands recognizer callbacks to a SpeechListener.
 * SpeechListener, the timeout or a start failure then end the attempt through finishWith. The
 * speechRecognizer field and the token-tagged handler messages are the shared state, and
 * stopAndRelease clears both.
 */
package voice

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.speech.SpeechRecognizer
import android.util.Log
import app.dispatch.ListenTimeout
import app.notifications.ui.SettingsActionHandler
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

class VoiceRecognizer(val context: Context) {
    /**
     * Main-looper handler shared with SpeechListener; timeout callbacks are tagged with
     * callbackToken so they can be removed without touching other messages.
     */
    val handler: Handler = Handler(Looper.getMainLooper())
    var speechRecognizer: SpeechRecognizer? = null

    /**
     * With no recognizer held this only clears callbacks; cancel and destroy are each wrapped in
     * runCatching so a throw from either still lets the field be cleared.
     */
    fun stopAndRelease() {
        this.handler.removeCallbacksAndMessages(callbackToken)
        val recognizer = this.speechRecognizer
        if (recognizer != null) {
            runCatching { recognizer.cancel() }
            runCatching { recognizer.destroy() }
        }
        this.speechRecognizer = null
    }

    // timeoutMs is an absolute SystemClock.uptimeMillis() deadline.
    // onPartial receives the words heard so far, while the recognizer still listens.
    fun startListening(continuation: CancellableContinuation<VoiceResult>, timeoutMs: Long, onStatus: SettingsActionHandler, onPartial: (String) -> Unit) {
        // The previous recognizer is always torn down first, and a continuation that is already
        // resumed or cancelled stops here, so a late restart does nothing.
        stopAndRelease()
        if (!continuation.isActive) return
        val now = SystemClock.uptimeMillis()
        val remainingMs = timeoutMs - now
        // Example: deadline 5000 and now 6000 give -1000, clamped to 0, so the timeout is posted
        // for the current uptime.
        val timeoutMs2 = if (remainingMs < 0) 0L else remainingMs
        val recognizer = SpeechRecognizer.createSpeechRecognizer(this.context)
        this.speechRecognizer = recognizer
        val heard = Ref.BooleanRef()
        // ListenTimeout takes the relative remaining time while SpeechListener takes the absolute
        // deadline, so each retry can recompute what is left.
        val timeout = ListenTimeout(heard, timeoutMs2, this, continuation)
        recognizer.setRecognitionListener(SpeechListener(onStatus, heard, this, timeoutMs, continuation, onPartial))
        val intent = Intent("android.speech.action.RECOGNIZE_SPEECH")
            .putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form")
            .putExtra("android.speech.extra.MAX_RESULTS", 1)
            .putExtra("android.speech.extra.PARTIAL_RESULTS", true)
            .putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 1500L)
        this.handler.postAtTime(timeout, callbackToken, SystemClock.uptimeMillis() + timeoutMs2)
        // A throw from startListening ends the attempt with UnavailableResult("recognizer"), which
        // also removes the queued timeout and releases the new recognizer.
        val startResult = runCatching { recognizer.startListening(intent) }
        startResult.exceptionOrNull()?.let { error ->
            Log.w("VoiceCommand", "startListening failed", error)
            finishWith(this, continuation, UnavailableResult("recognizer"))
        }
    }

    companion object {
        /**
         * Identity-only token that marks this class's timeout callbacks on the handler.
         */
        val callbackToken = Any()

        /**
         * The isActive check means the first call resumes the continuation and any later call for
         * the same continuation only cleans up.
         */
        fun finishWith(voiceRecognizer: VoiceRecognizer, continuation: CancellableContinuation<VoiceResult>, voiceResult: VoiceResult) {
            voiceRecognizer.handler.removeCallbacksAndMessages(callbackToken)
            voiceRecognizer.stopAndRelease()
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(voiceResult))
            }
        }
    }
}
