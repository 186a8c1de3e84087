package app.widgets

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import app.speech.AudioRecorder
import app.speech.SpeechRecognizerController

/**
 * The dispose action of a DisposableEffect, numbered as the minified build merged them by [kind].
 * Kind 16 (UiHelpers.DictationSheet): when the sheet leaves, the recognizer is cancelled (which
 * restores the notification volume) and a recorder still held in [session] is cancelled and cleared.
 */
class DisposeActions(
    private val kind: Int,
    private val controller: SpeechRecognizerController,
    private val session: MutableState<AudioRecorder?>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    init {
        require(kind == 16) { "Unknown dispose action $kind" }
    }

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = scope.onDispose {
        controller.cancel()
        (session.value as? AudioRecorder)?.cancel()
        session.value = null
    }
}
