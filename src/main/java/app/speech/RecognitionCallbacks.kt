/*
 * Bridges SpeechRecognizer callbacks into SpeechRecognizerController.resultFlow, a state flow, so
 * each event replaces the previous state instead of queueing behind it. Readiness sets
 * ReadyState.secondInstance, partial and final results publish the first transcript, and errors publish
 * an Error with readable text and the raw code. The other callbacks do nothing. Because the result
 * types are data classes, a repeated identical PartialResult equals the current value and
 * collectors see no new emission.
 */
package app.speech

import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import android.util.Log

/**
 * Speech recognition listener that maps recognition events to
 * [RecognitionResult] values in [SpeechRecognizerController.resultFlow].
 *
 * Error codes are translated to readable messages.
 *
 * @see RecognitionResult for possible state transitions.
 */
class RecognitionCallbacks(
    private val service: SpeechRecognizerController
) : RecognitionListener {
    /**
     * Called when the endpointer is ready for the user to start speaking.
     * - [params] Optional returned parameters.
     */
    override fun onReadyForSpeech(params: Bundle?) {
        // signal neutral state
        service.resultFlow.value = ReadyState.secondInstance
    }

    /**
     * The user has started to speak.
     */
    override fun onBeginningOfSpeech() {
        // No action required
    }

    /**
     * The sound level in the audio stream has changed. There is no
     * guarantee that this method will be called.
     * - [rmsdB] - the new RMS dB value.
     */
    override fun onRmsChanged(rmsdB: Float) {
        // No action required
    }

    /**
     * More sound has been received. The purpose of this function
     * is to allow giving feedback to the user regarding the captured
     * audio. There is no guarantee that this method will be
     * called.
     * - [buffer] - a buffer containing a sequence of big-endian 16-bit integers representing a
     * single channel audio stream. The sample rate is implementation dependent.
     */
    override fun onBufferReceived(buffer: ByteArray?) {
        // No action required
    }

    /**
     * The user has stopped speaking.
     */
    override fun onEndOfSpeech() {
        // No action required
    }

    /**
     * A network or recognition error occurred.
     * - [error] - code is defined in [SpeechRecognizer]
     */
    override fun onError(error: Int) {
        // Codes outside the nine listed map to "Unknown error", and the numeric code is still kept
        // in the Error.
        val message = when (error) {
            SpeechRecognizer.ERROR_AUDIO -> "Audio recording error"
            SpeechRecognizer.ERROR_CLIENT -> "Client side error"
            SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> "Insufficient permissions"
            SpeechRecognizer.ERROR_NETWORK -> "Network error"
            SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> "Network timeout"
            SpeechRecognizer.ERROR_NO_MATCH -> "No speech detected"
            SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> "Recognition service busy"
            SpeechRecognizer.ERROR_SERVER -> "Server error"
            SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> "No speech input"
            else -> "Unknown error"
        }

        Log.e("SpeechRecognition", "Recognition error: $message (code: $error)")

        // signal error state
        service.resultFlow.value = Error(message, error)
    }

    /**
     * Called when recognition results are ready.
     * - [bundle] Optional returned parameters.
     */
    override fun onResults(bundle: Bundle?) {
        // signal final state
        bundle?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
            ?.let { results ->
                if (results.isNotEmpty()) {
                    // Only the first transcript is used; a null bundle or an empty list leaves the
                    // current state unchanged.
                    val transcript = results[0]
                    service.resultFlow.value = FinalResult(transcript)
                }
            }
    }

    /**
     * Called when partial recognition results are available. The callback
     * may be called again as more partial results become available. Note
     * that there is no guarantee that this method will be called.
     * - [bundle] Optional returned parameters.
     */
    override fun onPartialResults(bundle: Bundle?) {
        // signal partial state
        bundle?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                // The first transcript wins, as in onResults, and an empty or missing list
                // publishes nothing.
                val transcript = it[0]
                service.resultFlow.value = PartialResult(transcript)
            }
    }

    /**
     * Reserved for adding future events.
     * - [eventType] The type of event
     * - [params] Reserved for returned parameters.
     */
    override fun onEvent(eventType: Int, params: Bundle?) {
        // ignored
    }
}
