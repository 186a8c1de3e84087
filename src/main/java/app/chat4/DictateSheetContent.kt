/*
 * Renders the dictation sheet's body: a tappable orb, a status line, the live or final transcript,
 * a hint line and a row of two buttons. Every element reads the shared status state, so a change
 * of DictationState recomposes all of them together. The orb and the left button pass the same
 * state holders on to onOrbTapped and talk, which drive the changes.
 */
package app.chat4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.speech.AudioRecorder
import app.speech.SpeechRecognizerController as SpeechRecognitionManager
import app.settings2.primaryText
import app.settings2.secondaryText
import app.speech.TranscriptionClient
import app.theme.RaiPalette
import app.theme.TextStyles
import kotlinx.coroutines.CoroutineScope

/**
 * The MutableState parameters belong to the caller and are only read here; errorMessage is the one
 * holder that neither handler receives.
 */
@Composable
internal fun ColumnScope.DictateSheetContent(
    controller: SpeechRecognitionManager,
    scope: CoroutineScope,
    speechManager: TranscriptionClient,
    onResult: (String) -> Unit,
    onTalk: (() -> Unit)?,
    autoSend: Boolean,
    onSkip: () -> Unit,
    colors: RaiPalette,
    screenHeight: Float,
    status: MutableState<DictationState>,
    transcript: MutableState<Source>,
    lastSpeech: MutableState<AudioRecorder?>,
    hint: MutableState<String?>,
    caption: MutableState<String>,
    transcriptText: MutableState<Boolean>,
    partialText: MutableState<String>,
    draft: MutableState<Int>,
    errorMessage: MutableState<String>,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Thinking and Transcribing count as dictating; listening includes them, so the orb keeps
        // its listening look while they run and the left button is disabled.
        val dictating = status.value == DictationState.Thinking || status.value == DictationState.Transcribing
        val listening = status.value == DictationState.Listening ||
                        status.value == DictationState.Speaking || dictating
        // Failed is grouped with Paused, so after an error the orb shows paused and the button
        // offers Talk again.
        val paused = status.value == DictationState.Paused || status.value == DictationState.Failed
        // Keyed only on the non-state arguments; the state holders are captured by reference, so
        // the handler reads their current values when tapped.
        val onOrb = remember(controller, scope, speechManager, onResult, onTalk, autoSend, onSkip) {
            { onOrbTapped(status, controller, transcript, scope, lastSpeech, speechManager, onResult, hint, caption, transcriptText, onTalk, autoSend, onSkip, partialText, draft) }
        }
        DictateOrb(
            listening = listening, paused = paused,
            speaking = status.value == DictationState.Speaking,
            onTap = onOrb)
        // This when has no else branch, so any new DictationState value needs its own label here
        // before the code compiles.
        Text(
            text = when (status.value) {
                DictationState.Listening     -> "Listening…"
                DictationState.Thinking      -> "Thinking…"
                DictationState.Transcribing  -> "Transcribing…"
                DictationState.Speaking      -> "Speaking…"
                DictationState.Paused        -> "Paused"
                // On failure the text comes from errorMessage and is drawn in the palette's error
                // color.
                DictationState.Failed        -> errorMessage.value
            }, modifier = Modifier.padding(top = 6.dp),
            color = if (status.value == DictationState.Failed) colors.error else colors.secondaryText,
            textAlign = TextAlign.Center,
            style = TextStyles.label)
        // Partial recognition is shown only while Listening and non-blank, otherwise caption.
        // Height is capped at 30% of screenHeight and then scrolls: screenHeight 800 gives a 240
        // dp cap.
        Text(
            text = if (status.value == DictationState.Listening && partialText.value.isNotBlank()) partialText.value else caption.value,
            modifier = Modifier.fillMaxWidth().heightIn(min = 22.dp, max = (screenHeight * 0.3f).dp).verticalScroll(rememberScrollState()),
            color = colors.primaryText, textAlign = TextAlign.Center, style = TextStyles.body,
        )
        // A hint set by the handlers overrides the per-state default; other states get an empty
        // string, yet heightIn keeps the line at least 16 dp tall.
        Text(
            text = hint.value ?: when (status.value) {
                DictationState.Listening -> if (autoSend) "Speech is transcribed on this phone; the cloud only steps in if the phone can't." else "On this phone only"
                DictationState.Speaking -> "Tap Skip to talk now."
                DictationState.Paused -> "Tap Talk to speak."
                else -> ""
            }, modifier = Modifier.fillMaxWidth().heightIn(min = 16.dp),
            color = colors.mutedText, textAlign = TextAlign.Center, style = TextStyles.small.copy(fontSize = 12.5.sp),
        )
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The label follows status: Talk from Paused or Failed, Skip while Speaking, Pause
            // otherwise.
            val buttonLabel = when (status.value) {
                DictationState.Paused, DictationState.Failed -> "Talk"
                DictationState.Speaking -> "Skip"
                else -> "Pause"
            }
            // Skipping speech is only possible when a handler for it was given.
            val buttonEnabled = !dictating && (status.value != DictationState.Speaking || onTalk != null)
            // All three labels share one talk handler; its keys match the non-state arguments it
            // captures.
            SheetButton(label = buttonLabel, primary = false, enabled = buttonEnabled,
                onClick = remember(controller, onTalk, autoSend, onSkip) {
                    { talk(onTalk, autoSend, onSkip, status, controller, transcript, lastSpeech, partialText, hint, draft) }
                })
            // Done is always enabled and calls onSkip directly rather than going through talk.
            SheetButton(label = "Done", primary = true, onClick = onSkip)
        }
    }
}
