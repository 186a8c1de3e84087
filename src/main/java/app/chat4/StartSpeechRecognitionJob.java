/*
 * A coroutine body that resets the dictation UI state and then starts capturing speech. It clears
 * the transcript, sets or clears the cloud fallback notice, and marks the status Listening before
 * it picks a path by source. No results come back from this body: the recorder path stores the
 * AudioRecorder in result, and the phone path reports through the controller's resultFlow and
 * recognition listener. create copies every captured field into a new instance, and invoke runs it
 * straight away.
 */
package app.chat4;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import app.speech.AudioRecorder;
import app.speech.Error;
import app.speech.ReadyState;
import app.speech.SpeechRecognizerController;
import app.speech.TranscriptionClient;
import app.ui.util.UiHelpers;
import androidx.compose.runtime.MutableState;
import D5.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.jvm.functions.Function1;

/**
 * Starts one dictation session. Phone mode drives the platform SpeechRecognizer through the
 * controller. Every other mode records audio with AudioRecorder, whose output goes to
 * UiHelpers.stopAndTranscribe when the speaker falls silent.
 */
public final class StartSpeechRecognitionJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SpeechRecognizerController session;
    public final CoroutineScope scope;
    public final Function1 onEvent;
    public final MutableState failure;
    public final MutableState listener;
    public final MutableState transcript;
    public final MutableState source;
    public final MutableState notice;
    public final MutableState status;
    public final MutableState result;
    public final TranscriptionClient options;
    public final Context context;
    public final MutableState statusText;

    /**
     * The constructor's parameter order differs from the order of the field declarations. create
     * passes the fields back in constructor order, so the two must change together.
     */
    public StartSpeechRecognitionJob(SpeechRecognizerController session, Context context, MutableState transcript, MutableState source, MutableState notice, MutableState status, CoroutineScope scope, MutableState result, TranscriptionClient options, Function1 onEvent, MutableState failure, MutableState listener, MutableState statusText, Continuation continuation) {
        super(2, continuation);
        this.session = session;
        this.context = context;
        this.transcript = transcript;
        this.source = source;
        this.notice = notice;
        this.status = status;
        this.scope = scope;
        this.result = result;
        this.options = options;
        this.onEvent = onEvent;
        this.failure = failure;
        this.listener = listener;
        this.statusText = statusText;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StartSpeechRecognitionJob(this.session, this.context, this.transcript, this.source, this.notice, this.status, this.scope, this.result, this.options, this.onEvent, this.failure, this.listener, this.statusText, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StartSpeechRecognitionJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Context context = this.context;
        CoroutineScope coroutineScopeHolder = this.scope;
        MutableState mutableState = this.result;
        // Clears the previous session's text before any capture starts.
        this.transcript.setValue("");
        // The notice is set only when source is Cloud; every other source, Phone included, resets
        // it to null.
        this.notice.setValue(this.source.getValue() == Source.Cloud ? "Phone transcription unavailable, using cloud" : null);
        // Status becomes Listening before either path starts. In this body it changes to Failed
        // only when the recorder fails.
        this.status.setValue(DictationState.Listening);
        // Every source except Phone takes the recorder path, not only Cloud.
        if (this.source.getValue() != Source.Phone) {
            try {
                // The lambda runs later, from inside AudioRecorder. It captures the scope, the
                // result state and the UI states so that UiHelpers.stopAndTranscribe can finish
                // the session.
                AudioRecorder audioRecorder = new AudioRecorder(context, () -> { UiHelpers.stopAndTranscribe(coroutineScopeHolder, mutableState, this.status, this.options, this.onEvent, this.notice, this.failure, this.notice); return Unit.INSTANCE; });
                // The recorder is stored before start(), so result already holds it even when
                // start then throws.
                mutableState.setValue(audioRecorder);
                audioRecorder.start();
            } catch (Exception e) {
                // A failure in the constructor or in start shows the exception message, marks the
                // microphone as off and sets the status to Failed.
                this.notice.setValue("Microphone failed: " + e.getMessage());
                this.statusText.setValue("Microphone is off");
                this.status.setValue(DictationState.Failed);
            }
        } else {
            SpeechRecognizerController speechRecognizerController = this.session;
            Context context2 = speechRecognizerController.context;
            // When no recognition service exists, the controller's flow gets an Error with code -1
            // and no recognizer is created.
            boolean isRecognitionAvailable = SpeechRecognizer.isRecognitionAvailable(context2);
            MutableStateFlow mutableStateFlow = speechRecognizerController.resultFlow;
            if (!isRecognitionAvailable) {
                Error errorResult2 = new Error("Speech recognition not available", -1);
                mutableStateFlow.setValue(errorResult2);
            } else {
                // isOnDeviceRecognitionAvailable exists only from API 31, so older devices always
                // fall back to the default recognizer.
                boolean isOnDeviceRecognitionAvailable = Build.VERSION.SDK_INT >= 31 ? SpeechRecognizer.isOnDeviceRecognitionAvailable(context2) : false;
                try {
                    try {
                        // Stream 5 is AudioManager.STREAM_NOTIFICATION. Its current volume is kept
                        // in savedVolume and then set to 0 with no flags.
                        speechRecognizerController.savedVolume = speechRecognizerController.audioManager.getStreamVolume(5);
                        speechRecognizerController.audioManager.setStreamVolume(5, 0, 0);
                    } catch (Exception e2) {
                        Log.e("SpeechRecognition", "Failed to mute notification sounds", e2);
                    }
                    SpeechRecognizer speechRecognizer = speechRecognizerController.recognizer;
                    if (speechRecognizer != null) {
                        // Any earlier recognizer is destroyed before the new one replaces it in
                        // the controller.
                        speechRecognizer.destroy();
                    }
                    SpeechRecognizer sr = isOnDeviceRecognitionAvailable ? SpeechRecognizer.createOnDeviceSpeechRecognizer(context2) : SpeechRecognizer.createSpeechRecognizer(context2);

                    // The controller's listener receives the new recognizer's callbacks, and the
                    // recognizer is stored before listening starts.
                    sr.setRecognitionListener(speechRecognizerController.listener);
                    speechRecognizerController.recognizer = sr;
                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
                    // Asks for partial results, at most one candidate, and offline recognition
                    // where possible.
                    intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                    intent.putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, true);
                    // Both silence lengths are 1800 ms, so the service is asked to treat 1.8
                    // seconds of silence as the end of input.
                    intent.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 1800L);
                    intent.putExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS", 1800L);
                    intent.putExtra("android.speech.extra.DICTATION_MODE", true);
                    ReadyState readyState = ReadyState.instance;
                    // ReadyState is published before startListening. If the start then throws, the
                    // catch below replaces it with an Error.
                    mutableStateFlow.setValue(readyState);
                    SpeechRecognizer speechRecognizer2 = speechRecognizerController.recognizer;
                    if (speechRecognizer2 != null) {
                        speechRecognizer2.startListening(intent);
                    }
                } catch (Exception e3) {
                    // Any exception from creating, configuring or starting the recognizer is
                    // logged and published as an Error with the message and code -1; this body
                    // does not change status on this path.
                    Log.e("SpeechRecognition", "Failed to start listening", e3);
                    Error errorResult2 = new Error("Failed to start: " + e3.getMessage(), -1);
                    mutableStateFlow.setValue(errorResult2);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
