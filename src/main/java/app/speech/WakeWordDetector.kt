/*
 * Listens continuously through the platform SpeechRecognizer and emits one event on eventFlow when
 * a transcript contains the wake phrase. startListening sets the listening flag and creates a
 * recognizer whose SpeechListener passes results back into handleResults. When a session ends
 * without a match, or fails, scheduleRestart opens a fresh one after a short delay. Every start or
 * teardown increments sessionId, and each listener compares the id it captured with the current
 * one, so callbacks from a replaced recognizer are ignored. A match clears listening and destroys
 * the recognizer, so callers must call startListening again to resume.
 */
package app.speech

import android.content.Context
import android.content.Intent
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Passive wake word detector using SpeechRecognizer.
 * Listens for a wake phrase such as "hey ray" and emits an event when it is found.
 */
class WakeWordDetector(
    private val context: Context,
    private val scope: CoroutineScope,
) {
    /**
     * One slot of extra buffer lets the non-suspending tryEmit in handleResults pass an event to a
     * collector that is busy; with no replay, an event emitted while nobody collects is lost.
     */
    private val _events = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val eventFlow = _events.asSharedFlow()

    private var recognizer: SpeechRecognizer? = null
    /**
     * Holds the one pending delayed restart; scheduleRestart cancels the previous job, so at most
     * one restart is queued.
     */
    private var restartJob: Job? = null
    /**
     * Read from restart coroutines and recognizer callbacks, and cleared on stop or on a wake
     * match.
     */
    @Volatile
    internal var listening = false

    fun startListening() {
        // Prevents a second recognizer from being created while one session is already running.
        if (listening) return
        listening = true
        startRecognizer()
    }

    fun stopListening() {
        // The flag is cleared before teardown so that any restart or callback already under way
        // fails its listening check.
        listening = false
        restartJob?.cancel()
        stopRecognizer()
    }

    /**
     * Increments on every start and teardown; SpeechListener and the audio thread capture it and
     * act only while it is unchanged.
     */
    @Volatile
    private var sessionId: Int = 0

    private fun startRecognizer() {
        // Returns without scheduling a retry when listening was cleared or no recognition service
        // exists, so detection stays off until startListening runs again.
        if (!listening) return
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            android.util.Log.w("WakeWordDetector", "Speech recognition not available")
            return
        }

        try {
            stopRecognizer()
            sessionId++
            val currentSession = sessionId

            recognizer = SpeechRecognizer.createSpeechRecognizer(context).apply {
                // The listener gets the session id taken just above, which ties its callbacks to
                // this recognizer instance.
                setRecognitionListener(SpeechListener(currentSession, this@WakeWordDetector))
            }

            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                // Partial results let onPartialResults catch the wake phrase mid-utterance instead
                // of waiting for the session to end.
                putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
                // Up to three alternative transcripts are returned, and handleResults tests each
                // of them.
                putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3)
                // Extend the silence timeouts
                putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 3000L)
                putExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS", 3000L)
                // The minimum input length is also 3000 ms, which asks the recognizer to capture
                // at least three seconds before it can finish.
                putExtra("android.speech.extras.SPEECH_INPUT_MINIMUM_LENGTH_MILLIS", 3000L)
            }

            recognizer?.startListening(intent)
        } catch (e: Exception) {
            // Any failure while creating or starting is logged and retried 1.5 s later, provided
            // listening is still set when the delay ends.
            android.util.Log.e("WakeWordDetector", "Failed to start wake word recognizer", e)
            // Try again after a delay
            scheduleRestart(1500)
        }
    }

    private fun stopRecognizer() {
        // The id is bumped first so that late callbacks from the recognizer being torn down fail
        // isCurrentSession.
        sessionId++
        try {
            // Throwable is caught so that teardown always reaches the line that clears the field.
            recognizer?.cancel()
            recognizer?.destroy()
        } catch (e: Throwable) { android.util.Log.e("WakeWordDetector", "Error destroying recognizer", e) }
        recognizer = null
    }

    private fun scheduleRestart(delayMs: Long) {
        restartJob?.cancel()
        // Restarts run on Dispatchers.Main, the thread the platform requires for SpeechRecognizer
        // calls.
        restartJob = scope.launch(Dispatchers.Main) {
            delay(delayMs)
            // Checked again after the delay, so a stop or a wake match during the wait suppresses
            // the restart.
            if (listening) {
                startRecognizer()
            }
        }
    }

    /**
     * Checks the recognition results for the wake word. On a match, stops
     * listening and emits an event.
     *
     * @return true if the wake word is detected
     */
    private fun handleResults(bundle: Bundle?, isFinal: Boolean): Boolean {
        // A null bundle or a missing key becomes an empty list, and the method then returns false.
        val matches = bundle
            ?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
            ?: emptyList()

        if (matches.isNotEmpty()) {
            if (isFinal) {
                android.util.Log.d(
                    "WakeWordDetector",
                    "Recognition results (final=$isFinal): ${matches.first()}",
                )
            }
        }

        if (matches.isNotEmpty()) {
            // Each alternative is lowercased and every character other than a-z, dot, apostrophe
            // and space becomes a space, then runs of spaces collapse; for example "Hey, Ray!"
            // becomes "hey ray".
            val hasActivation = matches.any {
                val cleaned = it.lowercase(java.util.Locale.ROOT)
                    .replace(Regex("[^a-z.' ]"), " ")
                    .replace(Regex("\\s+"), " ").trim()

                // Accepts hey, hi, ok or okay followed by r, a and i with optional dots and
                // spaces, so "ok r.a.i" and "heyrai" both match; the second pattern accepts whole
                // words such as "hairy".
                val patternMatch = cleaned.contains(Regex("\\b(hey|hi|ok|okay) ?r\\.? ?a\\.? ?i\\b")) ||
                                   cleaned.contains(Regex("\\b(hairy|heyray|hayray)\\b"))

                // Dots and apostrophes are trimmed from both ends of each word; for example "okay
                // ray." splits into [okay, ray], and that pair matches wakeStarts and wakeNames.
                val words = cleaned.split(' ').map { it.trim('.', '\'') }

                // consecutive word pairs, e.g. [hey, ray] [ok, ray]
                val wordMatch = words
                    .zipWithNext()
                    .any { wakeStarts.contains(it.first) && wakeNames.contains(it.second) }

                patternMatch || wordMatch
            }
            if (hasActivation) {
                android.util.Log.d("WakeWordDetector", "Wake word detected! Stopping listening. ${matches.first()}")
                // Listening is cleared and the recognizer destroyed before the event is emitted,
                // so callbacks that arrive later are ignored and no restart follows.
                listening = false
                stopRecognizer()
                _events.tryEmit(Unit)
                // Returning true tells SpeechListener.onResults to skip its restart.
                return true
            }
        }
        return false
    }

    @Volatile var audioRecord: AudioRecord? = null
    @Volatile var thread: Thread? = null

    fun startListeningThread() {
        // Bumping sessionId below also makes the running recognizer's SpeechListener stale, so its
        // results are ignored from then on.
        if (!listening) return

        sessionId++
        val currentSession = sessionId
        val newThread = Thread({
            getAudioBuffer(currentSession)
        }, "HeyRai").apply {
            // A daemon thread does not keep the process alive on its own.
            isDaemon = true
            start()
        }
        thread = newThread
    }

    /**
     * The "HeyRai" thread's loop: records the microphone (16 kHz mono PCM) while [session] is
     * current. Once a buffer is loud enough to be speech, recording stops (the recognizer needs the
     * microphone) and the recognizer starts on the main thread to check for the wake phrase.
     */
    private fun getAudioBuffer(session: Int) {
        val rate = 16_000
        val size = maxOf(AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 3_200)
        val record = try {
            AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size)
        } catch (e: SecurityException) {
            return
        }
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            return
        }
        audioRecord = record
        val buffer = ShortArray(size / 2)
        try {
            record.startRecording()
            while (isCurrentSession(session)) {
                val read = record.read(buffer, 0, buffer.size)
                if (read <= 0) break
                var sum = 0.0
                for (i in 0 until read) sum += buffer[i].toDouble() * buffer[i]
                if (Math.sqrt(sum / read) >= SPEECH_RMS) {
                    scope.launch(Dispatchers.Main) { if (isCurrentSession(session)) startRecognizer() }
                    break
                }
            }
        } finally {
            runCatching { record.stop() }
            record.release()
            if (audioRecord === record) audioRecord = null
        }
    }

    fun stopAudio() {
        // Invalidates the session captured by the running thread and by any recognizer listener
        // before audio is stopped.
        sessionId++
        runCatching { audioRecord?.stop() }
        val currentThread = thread
        thread = null
        // The thread is detached and then joined for at most 500 ms; the join is skipped when
        // called from that thread, which would otherwise just wait out the timeout.
        if (currentThread != null && currentThread != Thread.currentThread()) {
            runCatching { currentThread.join(500) }
        }
    }

    internal class SpeechListener(
        private val currentSession: Int,
        private val detector: WakeWordDetector,
    ) : RecognitionListener {

        /**
         * At the end of an utterance with no wake phrase, a new session opens 300 ms later so
         * listening continues.
         */
        override fun onResults(results: Bundle?) {
            if (detector.isCurrentSession(currentSession)) {
                android.util.Log.d("onResults()", "new onResults")
                val detected = detector.handleResults(results, isFinal = true)
                if (detected) return
                detector.scheduleRestart(300)
            }
        }

        override fun onPartialResults(partialResults: Bundle?) {
            if (detector.isCurrentSession(currentSession)) {
                // Partial results are only checked and never restart anything, because the session
                // is still running.
                val detected = detector.handleResults(partialResults, isFinal = false)
                if (detected) return
            }
        }

        override fun onError(error: Int) {
            // Every error code, including no match and speech timeout, leads to the same 300 ms
            // restart.
            if (detector.isCurrentSession(currentSession)) {
                // Use scheduleRestart so in-flight restarts can be cancelled
                detector.scheduleRestart(300)
            }
        }

        override fun onReadyForSpeech(params: Bundle?) {}
        override fun onBeginningOfSpeech() {}
        override fun onRmsChanged(rmsdB: Float) {}
        override fun onBufferReceived(buffer: ByteArray?) {}
        override fun onEndOfSpeech() {}
        override fun onEvent(eventType: Int, params: Bundle?) {}
    }

    /**
     * Both conditions are needed: a matching id alone would still let a stopped detector react.
     */
    private fun isCurrentSession(session: Int) = session == sessionId && listening

    private companion object {
        // first word of the wake phrase
        val wakeStarts = setOf("hey", "hi", "hay", "ok", "okay", "o.k")

        // second word of the wake phrase
        val wakeNames = setOf(
            "ray", "rai", "rae", "rey", "re", "wray", "raye", "rye", "ry",
            "r.a.i", "rei", "reh", "rain",
        )

        /** Loudness (RMS of 16-bit samples) taken as speech. */
        const val SPEECH_RMS = 1_000.0
    }
}
