package app.chat4

import androidx.compose.runtime.MutableState
import app.speech.Speaking
import app.speech.TtsResult
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The dictate sheet's effect keyed on the reply's speech: when replies are spoken the sheet shows
 * Speaking while [ttsState] is Speaking, and once the speech has ended it listens for the next
 * turn (a new listen request).
 */
class TtsStateEffect(
    private val speakReplies: Boolean,
    private val ttsState: TtsResult,
    private val mode: MutableState<DictationState>,
    private val busy: MutableState<Boolean>,
    private val listenRequest: MutableState<Int>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    private val body: suspend CoroutineScope.() -> Unit = { onState() }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        (body as Function2<CoroutineScope, Continuation<Unit>, Any?>).invoke(scope, completion)

    private fun onState() {
        if (!speakReplies) return
        if (ttsState is Speaking) {
            busy.value = false
            mode.value = DictationState.Speaking
        } else if (mode.value == DictationState.Speaking) {
            mode.value = DictationState.Listening
            listenRequest.value = listenRequest.value + 1
        }
    }
}
