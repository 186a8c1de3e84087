package app.notifications.ui

import androidx.compose.runtime.DisposableEffectResult
import app.speech.TtsManager

/** Disposal of a speech effect: when the effect leaves, [engine] is shut down. [kind] is the effect's index. */
class DisposeCallback(private val engine: TtsManager, private val kind: Int) : DisposableEffectResult {
    override fun dispose() {
        engine.shutdown()
    }
}
