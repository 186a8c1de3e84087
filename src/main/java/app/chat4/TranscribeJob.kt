package app.chat4

import androidx.compose.runtime.MutableState
import app.speech.AudioRecorder
import app.speech.EmailTextProcessor
import app.speech.TranscriptionClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The cloud half of a dictation (UiHelpers.stopAndTranscribe): stops [recorder], sends the
 * recording to [client] and hands a heard transcript to [onTranscript] (shown in [transcript], the
 * mode moving on to Thinking, the fallback [notice] cleared). Nothing heard, or any failure, leaves
 * the sheet Paused with a readable [hint].
 */
class TranscribeJob(
    private val recorder: AudioRecorder,
    private val client: TranscriptionClient,
    private val onTranscript: (String) -> Unit,
    private val transcript: MutableState<String>,
    private val mode: MutableState<DictationState>,
    private val hint: MutableState<String>,
    private val notice: MutableState<String?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val file = withContext(Dispatchers.IO) { recorder.stopAndSave() }
            if (file != null && file.exists()) {
                val text = try {
                    client.transcribe(file)
                } finally {
                    file.delete()
                }
                if (text.isNotBlank()) {
                    transcript.value = text
                    notice.value = null
                    mode.value = DictationState.Thinking
                    onTranscript(text)
                    return
                }
            }
            hint.value = "Didn't catch that. Tap Talk when you are ready."
            mode.value = DictationState.Paused
        } catch (e: Exception) {
            hint.value = EmailTextProcessor.userFacingError(e)
            mode.value = DictationState.Paused
        }
    }
}
