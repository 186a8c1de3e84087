package app.chat4

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.speech.Error
import app.speech.FinalResult
import app.speech.PartialResult
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The dictate sheet's effect keyed on the phone recognizer's latest result: partial text is shown
 * as it comes; a final transcript goes to [onTranscript] and closes the sheet, or in
 * [conversationMode] waits (Thinking, [busy]) for the spoken reply. Nothing heard pauses the sheet
 * with a hint; any other phone error falls back to the cloud [source] and asks for a new listen.
 */
class RecognizerStateEffect(
    private val onDismiss: () -> Unit,
    private val onTranscript: (String) -> Unit,
    private val conversationMode: Boolean,
    private val source: MutableState<Source>,
    private val mode: MutableState<DictationState>,
    private val recognizerState: State<*>,
    private val transcript: MutableState<String>,
    private val notice: MutableState<String?>,
    private val hint: MutableState<String>,
    private val busy: MutableState<Boolean>,
    private val listenRequest: MutableState<Int>,
    private val errorTitle: MutableState<String>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    private val body: suspend CoroutineScope.() -> Unit = { onResult() }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        (body as Function2<CoroutineScope, Continuation<Unit>, Any?>).invoke(scope, completion)

    private fun onResult() {
        // Results of a phone session only: a recording in the cloud is transcribed by TranscribeJob.
        if (source.value != Source.Phone) return
        when (val result = recognizerState.value) {
            is PartialResult -> transcript.value = result.text
            is FinalResult -> {
                if (result.text.isBlank()) {
                    hint.value = "Didn't catch that. Tap Talk when you are ready."
                    mode.value = DictationState.Paused
                    return
                }
                transcript.value = result.text
                notice.value = null
                onTranscript(result.text)
                if (conversationMode) {
                    busy.value = true
                    mode.value = DictationState.Thinking
                } else {
                    onDismiss()
                }
            }
            is Error -> when (result.code) {
                // ERROR_SPEECH_TIMEOUT and ERROR_NO_MATCH: the phone listened and heard nothing.
                6, 7 -> {
                    hint.value = "Didn't catch that. Tap Talk when you are ready."
                    mode.value = DictationState.Paused
                }
                // ERROR_INSUFFICIENT_PERMISSIONS: recording in the cloud needs the microphone too.
                9 -> {
                    errorTitle.value = result.message
                    mode.value = DictationState.Failed
                }
                else -> {
                    source.value = Source.Cloud
                    listenRequest.value = listenRequest.value + 1
                }
            }
        }
    }
}
