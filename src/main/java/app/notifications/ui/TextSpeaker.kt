package app.notifications.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import app.security.SecureAuthStore
import app.speech.Cancelled
import app.speech.Completed
import app.speech.Idle
import app.speech.Speaking
import app.speech.Stopped
import app.speech.TtsError
import app.speech.TtsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One-shot speaker for the voice assistant. Uses [TtsManager] when [settings] is given and the
 * manager can be created, otherwise the system [TextToSpeech] engine. The completion callback is
 * run once, on the main thread.
 */
class TextSpeaker(private val context: Context, private val settings: SecureAuthStore?) {
    @JvmField var tts: TextToSpeech? = null
    private var speaker: TtsManager? = null
    private var playback: Job? = null
    private var onComplete: (() -> Unit)? = null
    private val main = Handler(Looper.getMainLooper())

    /** Runs the pending completion callback once on the main thread. */
    fun flushPending() {
        // Clearing the callback before posting it makes any later call a no-op, so it runs at most
        // once.
        val callback = onComplete ?: return
        onComplete = null
        main.post { callback() }
    }

    fun speak(text: String, scope: CoroutineScope, onComplete: (() -> Unit)?) {
        stop()
        this.onComplete = onComplete
        // If TtsManager can't be created, the system engine is used instead.
        val manager = settings?.let { runCatching { TtsManager(context, it) }.getOrNull() }
        if (manager == null) {
            tts?.shutdown()
            // Speaks once the engine is up and completes through its progress listener; a failed start
            // completes at once.
            tts = TextToSpeech(context, TtsInitListener(this, text))
            return
        }
        speaker = manager
        manager.speak(text)
        playback = scope.launch {
            // IDLE or DONE only counts after SPEAKING or BUFFERING has been seen, so a state left
            // from before speak() can't complete early.
            var pending = false
            manager.state.collect { state ->
                when (state) {
                    is Stopped, Speaking -> pending = true
                    is Idle, is Completed -> if (pending) {
                        flushPending()
                        // This returns from this emission only. Collection goes on until stop()
                        // cancels playback.
                        return@collect
                    }
                    // Errors and stops never run the callback.
                    is TtsError -> return@collect
                    is Cancelled -> return@collect
                }
            }
        }
    }

    fun stop() {
        // The callback is cleared first, so stopping never reports completion.
        onComplete = null
        playback?.cancel(); playback = null
        // A failing engine stop is ignored so the rest of the teardown still runs.
        runCatching { speaker?.stop() }
        speaker = null
        runCatching { tts?.stop(); tts?.shutdown() }
        tts = null
    }
}
