/*
 * Holds the observable recognition state for the UI. resultFlow is written by its
 * RecognitionCallbacks listener and exposed read-only as results, starting at ReadyState(). cancel
 * stops the recognizer if one is held, restores the notification volume and resets the state. A
 * throw during that sequence is logged and skips the remaining steps. restoreNotificationSounds
 * writes savedVolume into the notification stream.
 */
package app.speech

import android.content.Context
import android.media.AudioManager
import android.speech.SpeechRecognizer
import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Android speech recognition service wrapper with UI feedback.
 *
 * Holds the [SpeechRecognizer] state and handles:
 * - Restoring the notification sound volume
 * - Translation of raw recognition results to [RecognitionResult] flows
 * - Error mapping to user-friendly messages
 *
 * Usage:
 * ```
 * when (val result = service.results.value) {
 *     is ReadyState -> { /* Ready state */ }
 *     is PartialResult -> { /* Show partial text */ }
 *     is FinalResult -> { /* Use final transcript */ }
 *     is Error -> { /* Handle error */ }
 * }
 * ```
 *
 * @see RecognitionResult for possible state transitions.
 */
class SpeechRecognizerController(@JvmField internal val context: Context) {
    // Audio manager for the notification stream volume
    @JvmField internal val audioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Starts at 0, and restoreNotificationSounds writes whatever value it holds at the time.
     */
    @JvmField internal var savedVolume = 0

    // mutable result source
    @JvmField internal val resultFlow = MutableStateFlow<RecognitionResult?>(ReadyState())
    val results = resultFlow.asStateFlow()

    // speech recognition listener
    @JvmField val listener = RecognitionCallbacks(this)

    /**
     * While this is null, cancel only restores the volume and resets the state.
     */
    @JvmField internal var recognizer: SpeechRecognizer? = null


    /**
     * Cancels any ongoing speech recognition session.
     *
     * Restores notification sounds to their original volume.
     * Resets [results] to [ReadyState].
     */
    fun cancel() {
        try {
            // If this throws, the volume restore and the state reset below are skipped and only
            // the log remains.
            recognizer?.cancel()

            // restore notification sounds on cancel
            restoreNotificationSounds()

            // A new ReadyState instance replaces any Error, PartialResult or FinalResult still
            // held.
            resultFlow.value = ReadyState()
        } catch (e: Exception) {
            Log.e("SpeechRecognition", "Error cancelling recognition", e)
        }
    }

    /**
     * Stops listening: the recognizer (when there is one) stops, and notification sounds come back.
     * Failures are logged.
     */
    fun stopListening() {
        try {
            recognizer?.stopListening()
            restoreNotificationSounds()
        } catch (e: Exception) {
            Log.e("SpeechRecognition", "Error stopping recognition", e)
        }
    }

    /**
     * Restores the notification stream to the saved volume.
     *
     * Failures are logged.
     */
    fun restoreNotificationSounds() {
        try {
            // A flags value of 0 changes the volume without showing volume UI or playing a sound,
            // and its own catch lets cancel continue to the state reset.
            audioManager.setStreamVolume(
                AudioManager.STREAM_NOTIFICATION,
                savedVolume,
                0
            )
        } catch (e: Exception) {
            Log.e("SpeechRecognition", "Failed to restore notification sounds", e)
        }
    }
}
