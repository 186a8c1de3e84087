package app.chat4

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.speech.AudioRecorder
import app.speech.SpeechRecognizerController
import app.speech.TranscriptionClient
import app.theme.RaiPalette
import app.theme.TextStyles
import app.ui.util.UiHelpers
import kotlinx.coroutines.CoroutineScope

/**
 * The body of UiHelpers.DictationSheet: the pulsing orb, what the sheet is doing, the words heard
 * so far, a hint, and the Pause/Talk/Skip and Done buttons. Tapping the orb while a cloud
 * recording runs ends it and transcribes it; otherwise orb and first button act as
 * UiHelpers.onOrbStateChanged says for the current mode.
 */
class DictationSheetContent(
    private val controller: SpeechRecognizerController,
    private val scope: CoroutineScope,
    private val client: TranscriptionClient,
    private val onTranscript: (String) -> Unit,
    private val onAction: (() -> Unit)?,
    private val conversationMode: Boolean,
    private val onDismiss: () -> Unit,
    private val palette: RaiPalette,
    private val screenHeight: Float,
    private val mode: MutableState<DictationState>,
    private val source: MutableState<Source>,
    private val recorder: MutableState<AudioRecorder?>,
    private val notice: MutableState<String?>,
    private val hint: MutableState<String>,
    private val busy: MutableState<Boolean>,
    private val transcript: MutableState<String>,
    private val listenRequest: MutableState<Int>,
    private val errorTitle: MutableState<String>,
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(columnScope: ColumnScope, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { Content() }
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit)(composer, 1)
    }

    private fun c(v: Long) = Color(v.toULong())

    private fun onOrb() {
        if (mode.value == DictationState.Listening && source.value == Source.Cloud && recorder.value != null) {
            UiHelpers.stopAndTranscribe(scope, recorder, mode, client, onTranscript, transcript, hint, notice)
        } else {
            UiHelpers.onOrbStateChanged(onAction, conversationMode, onDismiss, mode, controller, source, recorder, transcript, hint, listenRequest)
        }
    }

    @Composable
    private fun Content() {
        val status = mode.value
        val working = status == DictationState.Thinking || status == DictationState.Transcribing || busy.value
        Column(Modifier.fillMaxWidth(), Arrangement.spacedBy(10.dp), Alignment.CenterHorizontally) {
            UiHelpers.DictateOrb(status == DictationState.Listening || status == DictationState.Speaking,
                status == DictationState.Paused || status == DictationState.Failed, status == DictationState.Speaking,
                ::onOrb, currentComposer, 0)
            Text(
                when (status) {
                    DictationState.Listening -> "Listening…"
                    DictationState.Thinking -> "Thinking…"
                    DictationState.Transcribing -> "Transcribing…"
                    DictationState.Speaking -> "Speaking…"
                    DictationState.Paused -> "Paused"
                    DictationState.Failed -> errorTitle.value
                },
                Modifier.padding(top = 6.dp),
                color = c(if (status == DictationState.Failed) palette.danger else palette.text2),
                textAlign = TextAlign.Center, style = TextStyles.label1)
            Text(
                transcript.value,
                Modifier.fillMaxWidth().heightIn(min = 22.dp, max = (screenHeight * 0.3f).dp).verticalScroll(rememberScrollState()),
                color = c(palette.text), textAlign = TextAlign.Center, style = TextStyles.body1)
            Text(
                notice.value ?: hint.value,
                Modifier.fillMaxWidth().heightIn(min = 16.dp),
                color = c(palette.text3), textAlign = TextAlign.Center, style = TextStyles.small)
            Row(Modifier.fillMaxWidth().padding(top = 8.dp), Arrangement.spacedBy(12.dp), Alignment.CenterVertically) {
                val label = when (status) {
                    DictationState.Paused, DictationState.Failed -> "Talk"
                    DictationState.Speaking -> "Skip"
                    else -> "Pause"
                }
                // Skipping speech needs a handler for it; nothing can be paused while working.
                val enabled = !working && (status != DictationState.Speaking || onAction != null)
                SheetButton(label, false, enabled) {
                    UiHelpers.onOrbStateChanged(onAction, conversationMode, onDismiss, mode, controller, source, recorder, transcript, hint,
                        listenRequest)
                }
                SheetButton("Done", true, true, onDismiss)
            }
        }
    }

    @Composable
    private fun androidx.compose.foundation.layout.RowScope.SheetButton(label: String, primary: Boolean, enabled: Boolean, onClick: () -> Unit) {
        val shape = RoundedCornerShape(12.dp)
        Box(
            Modifier.weight(1f).alpha(if (enabled) 1f else 0.5f)
                .background(c(if (primary) palette.mint else palette.surface2), shape)
                .border(1.dp, c(palette.border), shape)
                .clickable(enabled = enabled, onClick = onClick)
                .padding(vertical = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(label, color = c(if (primary) palette.onAccent else palette.text), style = TextStyles.button)
        }
    }
}
