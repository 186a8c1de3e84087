package app.chat4

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.speech.AudioRecorder
import app.speech.SpeechRecognizerController
import app.speech.TranscriptionClient
import app.theme.RaiPalette
import app.theme.TextStyles
import app.theme.ThemeLocals
import app.ui.util.UiHelpers
import kotlinx.coroutines.CoroutineScope

/**
 * The dictate sheet's body as UiHelpers.DictationSheet builds it (its arguments in that order); it hands on to
 * DictateSheetContent.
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
        val body: @Composable () -> Unit = {
            columnScope.DictateSheetContent(controller, scope, client, onTranscript, onAction, conversationMode, onDismiss, palette,
                screenHeight, mode, source, recorder, notice, hint, busy, transcript, listenRequest, errorTitle)
        }
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit)(composer, 1)
    }
}

/** The palette's error and muted text colours (the dictate sheet's failure title and hint). */
val RaiPalette.error: Color get() = Color(danger.toULong())
val RaiPalette.mutedText: Color get() = Color(text3.toULong())

/**
 * A tap on the dictate orb, as the first commit's RecognitionToggle does it: while listening, the phone's recognizer
 * stops and hands on what it heard, or a cloud recording is ended and transcribed as the recorder's own stop does
 * (StartSpeechRecognitionJob); otherwise the tap acts as the sheet's first button.
 */
internal fun onOrbTapped(
    mode: MutableState<DictationState>, controller: SpeechRecognizerController, source: MutableState<Source>, scope: CoroutineScope,
    recorder: MutableState<AudioRecorder?>, client: TranscriptionClient, onTranscript: (String) -> Unit, notice: MutableState<String?>,
    hint: MutableState<String>, busy: MutableState<Boolean>, onAction: (() -> Unit)?, conversationMode: Boolean, onDismiss: () -> Unit,
    transcript: MutableState<String>, listenRequest: MutableState<Int>,
) {
    if (mode.value == DictationState.Listening && source.value == Source.Phone) {
        controller.stopListening()
    } else if (mode.value == DictationState.Listening) {
        @Suppress("UNCHECKED_CAST")
        UiHelpers.stopAndTranscribe(scope, recorder, mode, client, onTranscript, notice as MutableState<String>, hint, notice)
    } else {
        talk(onAction, conversationMode, onDismiss, mode, controller, source, recorder, transcript, notice, listenRequest)
    }
}

/** The sheet's first button (Pause, Talk or Skip by mode): UiHelpers.onOrbStateChanged. */
internal fun talk(
    onAction: (() -> Unit)?, conversationMode: Boolean, onDismiss: () -> Unit, mode: MutableState<DictationState>,
    controller: SpeechRecognizerController, source: MutableState<Source>, recorder: MutableState<AudioRecorder?>,
    transcript: MutableState<String>, notice: MutableState<String?>, listenRequest: MutableState<Int>,
) = UiHelpers.onOrbStateChanged(onAction, conversationMode, onDismiss, mode, controller, source, recorder, transcript, notice, listenRequest)

/** The pulsing orb of the sheet (UiHelpers.DictateOrb): it pulses while listening, fast while speaking, and dims while paused. */
@Composable
internal fun DictateOrb(listening: Boolean, paused: Boolean, speaking: Boolean, onTap: () -> Unit) =
    UiHelpers.DictateOrb(listening, paused, speaking, onTap, currentComposer, 0)

/** One of the sheet's two equal buttons; the primary one is filled with the accent. */
@Composable
internal fun RowScope.SheetButton(label: String, primary: Boolean, enabled: Boolean = true, onClick: () -> Unit) {
    val palette = ThemeLocals.LocalPalette.current
    val shape = RoundedCornerShape(12.dp)
    Box(
        Modifier.weight(1f).alpha(if (enabled) 1f else 0.5f)
            .background(Color((if (primary) palette.mint else palette.surface2).toULong()), shape)
            .border(1.dp, Color(palette.border.toULong()), shape)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(vertical = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(label, color = Color((if (primary) palette.onAccent else palette.text).toULong()), style = TextStyles.button)
    }
}
