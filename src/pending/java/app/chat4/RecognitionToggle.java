/*
 * Toggle handler for dictation. While the dictation state is Listening it stops recognition;
 * otherwise it passes its captured holders to UiHelpers.onOrbStateChanged. How it stops depends on
 * the mode. In Phone mode it stops the controller's platform SpeechRecognizer directly. In every
 * other mode, UiHelpers.stopAndTranscribe receives the coroutine launcher, the transcription
 * client and the state holders. The MutableState objects are shared with those helpers, and invoke
 * itself writes none of them.
 */
package app.chat4;

import android.speech.SpeechRecognizer;
import android.util.Log;

import androidx.compose.runtime.MutableState;

import app.speech.SpeechRecognizerController;
import app.speech.TranscriptionClient;
import app.ui.util.UiHelpers;
import app.util.list.CoroutineScopeHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RecognitionToggle implements Function0 {
    public final MutableState state;
    public final SpeechRecognizerController recognizer;
    public final MutableState mode;
    public final CoroutineScopeHolder launcher;
    public final MutableState transcript;
    public final TranscriptionClient onResult;
    public final Function1 onError;
    public final MutableState onDone;
    public final MutableState onStart;
    public final MutableState onStop;
    public final Function0 onCancel;
    public final boolean autoRestart;
    public final Function0 onRetry;
    public final MutableState onIdle;
    public final MutableState onEnd;
    public RecognitionToggle(MutableState state, SpeechRecognizerController recognizer, MutableState mode, CoroutineScopeHolder launcher, MutableState transcript, TranscriptionClient onResult, Function1 onError, MutableState onDone, MutableState onStart, MutableState onStop, Function0 onCancel, boolean autoRestart, Function0 onRetry, MutableState onIdle, MutableState onEnd) {
        this.state = state; this.recognizer = recognizer; this.mode = mode; this.launcher = launcher; this.transcript = transcript; this.onResult = onResult; this.onError = onError; this.onDone = onDone; this.onStart = onStart; this.onStop = onStop; this.onCancel = onCancel; this.autoRestart = autoRestart; this.onRetry = onRetry; this.onIdle = onIdle; this.onEnd = onEnd;
    }
    @Override
    public final Object invoke() {
        MutableState state = this.state;
        SpeechRecognizerController recognizer = this.recognizer;
        MutableState mode = this.mode;
        MutableState transcript = this.transcript;
        MutableState onDone = this.onDone;

        // Compared by identity with the DictationState.Listening constant, so any other value,
        // including null, takes the else branch.
        if (state.getValue() == DictationState.Listening) {
            if (mode.getValue() == RecognitionMode.Phone) {
                SpeechRecognizerController ctrl = recognizer;
                try {
                    // The controller's recognizer may be null, in which case only
                    // restoreNotificationSounds runs. If stopListening throws,
                    // restoreNotificationSounds is skipped because both calls share one try.
                    SpeechRecognizer recog = ctrl.recognizer;
                    if (recog != null) recog.stopListening();
                    ctrl.restoreNotificationSounds();
                } catch (Exception e) {
                    Log.e("SpeechRecognition", "Error stopping recognition", e);
                }
            } else {
                CoroutineScopeHolder launcher = this.launcher;
                TranscriptionClient onResult = this.onResult;
                Function1 onError = this.onError;
                MutableState onStart = this.onStart;
                MutableState onStop = this.onStop;
                UiHelpers.stopAndTranscribe(launcher, transcript, state, onResult, onError, onDone, onStart, onStop);
            }
        } else {
            Function0 onCancel = this.onCancel;
            boolean autoRestart = this.autoRestart;
            Function0 onRetry = this.onRetry;
            MutableState onIdle = this.onIdle;
            MutableState onEnd = this.onEnd;
            UiHelpers.onOrbStateChanged(onCancel, autoRestart, onRetry, state, recognizer, mode, transcript, onIdle, onDone, onEnd);
        }
        return Unit.INSTANCE;
    }
}
