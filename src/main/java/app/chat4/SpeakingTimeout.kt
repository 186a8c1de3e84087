/*
 * Reacts to a text-to-speech result according to the current dictation phase. In Thinking,
 * autoSend sets pending, and a Stopped event moves the phase to Speaking. In Speaking, a
 * Completed, TtsError or Cancelled event increments count.
 */
package app.chat4

import androidx.compose.runtime.MutableState
import app.speech.Cancelled
import app.speech.Completed
import app.speech.Stopped
import app.speech.TtsError
import app.speech.TtsResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ChatController3(
    val autoSend: Boolean,
    val event: TtsResult,
    val phase: MutableState<DictationState>,
    val pending: MutableState<Boolean>,
    val count: MutableState<Int>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val state = phase.value
        if (state == DictationState.Thinking) {
            if (autoSend) pending.value = true
            if (event is Stopped) {
                phase.value = DictationState.Speaking
                return
            }
            // This path continues only when pending is already set and autoSend is off. It then
            // waits 1500 ms and increments count, because the event is not Stopped.
            if (!pending.value || autoSend) return
            delay(1500L)
            if (event is Stopped) {
                phase.value = DictationState.Speaking
            } else {
                val c = count
                c.value = c.value + 1
            }
            return
        }
        if (state == DictationState.Speaking && (event is Completed || event is TtsError || event is Cancelled)) {
            val c = count
            c.value = c.value + 1
        }
    }
}
