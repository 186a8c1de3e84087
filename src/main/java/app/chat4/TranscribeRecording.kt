/*
 * Stops the recorder, then transcribes the saved file, running both steps on the IO dispatcher.
 * The outcome is reported through the given Compose states. A non-blank transcript is stored,
 * clears busyState, sets the mode to Thinking and is passed to onTranscript. Any other outcome
 * pauses, showing a retry prompt, or a user-facing error if an exception was thrown.
 */
package app.chat4

import app.speech.AudioRecorder
import app.speech.EmailTextProcessor
import app.speech.TranscriptionClient as FileBasedTranscriber
import app.chat4.DictationState as TalkState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal val AudioRecorder.transcribeRecording: suspend (
    transcriber: FileBasedTranscriber,
    onTranscript: (String) -> Unit,
    statusState: MutableState<String>,
    modeState: MutableState<TalkState>,
    transcriptState: MutableState<String>,
    busyState: MutableState<String?>
) -> Unit
    get() = transcribe@{ transcriber, onTranscript, statusState, modeState, transcriptState, busyState ->
        try {
            val file = withContext(Dispatchers.IO) { stopAndSave() }
            // A null from stopAndSave or a file that no longer exists skips transcription.
            if (file != null && file.exists()) {
                val transcript = withContext(Dispatchers.IO) {
                    transcriber.transcribeFile(file)
                }
                if (!transcript.isNullOrBlank()) {
                    transcriptState.value = transcript
                    // A heard transcript clears the cloud-fallback notice.
                    busyState.value = null
                    modeState.value = TalkState.Thinking
                    onTranscript(transcript)
                    // Returning early skips the retry prompt below.
                    return@transcribe
                }
            }
            statusState.value = "Didn't catch that. Tap Talk when you are ready."
            modeState.value = TalkState.Paused
        } catch (e: Exception) {
            statusState.value = EmailTextProcessor.userFacingError(e)
            modeState.value = TalkState.Paused
        }
    }
