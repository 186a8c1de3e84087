/*
 * Reads the latest speech recognition result and advances the dictation state held in shared
 * MutableState fields. It acts only when the phone recognizer is selected and dictation is
 * Listening. Partial text is shown live. A final result pauses when it is empty, calls onStop for
 * a stop phrase, and otherwise passes the text to onSpeech. An error pauses, switches to the cloud
 * recognizer, or fails, depending on its code and on dictateAvailable.
 */
package app.chat4

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.speech.Error as ErrorResult2
import app.speech.FinalResult
import app.speech.PartialResult
import app.speech.RecognitionResult
import kotlinx.coroutines.CoroutineScope
import app.chat4.Source as RecognitionMode

class DictationUriHandler(
    val onStop: () -> Unit,
    val onSpeech: (String) -> Unit,
    val dictateAvailable: Boolean,
    val recognizer: MutableState<RecognitionMode>,
    val dictationState: MutableState<DictationState>,
    val recognitionResult: State<*>,
    val partialText: MutableState<String>,
    val statusMessage: MutableState<String?>,
    val lastUtterance: MutableState<String>,
    val inputEnabled: MutableState<Boolean>,
    val retryCount: MutableState<Int>,
    val unavailableMessage: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // Results that arrive for another recognizer or outside Listening are dropped, so a stale
        // result cannot change the state.
        if (recognizer.value != RecognitionMode.Phone) return
        if (dictationState.value != DictationState.Listening) return
        val result = recognitionResult.value
        if (result is PartialResult) {
            partialText.value = result.text
            return
        } else if (result is FinalResult) {
            val heard = result.text.trim().toString()
            if (heard.isEmpty()) {
                statusMessage.value = "Didn't catch that. Tap Talk when you are ready."
                dictationState.value = DictationState.Paused
                return
            }
            // Normalizing makes "Stop." and "Stop listening!" match "stop" and "stop listening".
            // trim only strips those marks at the ends, so "stop, please" does not match.
            val command = heard.lowercase().trim().trim('.', '!', ',')
            if (command in setOf("stop", "stop dictating", "stop listening", "close", "that's all", "that is all", "goodbye", "bye", "done", "i'm done", "exit")) {
                onStop()
                return
            }
            lastUtterance.value = heard
            partialText.value = ""
            // Input is disabled and the state set to Thinking before onSpeech runs, so the
            // callback already sees the new state.
            inputEnabled.value = false
            dictationState.value = DictationState.Thinking
            onSpeech(heard)
            return
        } else if (result is ErrorResult2) {
            val code = result.code
            // 6 and 7 are handled like an empty result
            if (code == 6 || code == 7) {
                statusMessage.value = "Didn't catch that. Tap Talk when you are ready."
                dictationState.value = DictationState.Paused
                return
            }
            // When dictation is available, the recognizer switches to Cloud and retryCount goes up
            // by one. The dictation state stays Listening.
            if (dictateAvailable) {
                recognizer.value = RecognitionMode.Cloud
                val count = retryCount
                count.value = count.value + 1
                return
            } else {
                // Without a fallback recognizer, the error becomes a visible message and a Failed
                // state.
                statusMessage.value = "This phone can't recognise speech without the network, and Private Memory and on-device models keep everything on the phone."
                unavailableMessage.value = "Dictate is off here"
                dictationState.value = DictationState.Failed
                return
            }
        }
    }
}
