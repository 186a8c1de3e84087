package app.notifications.ui;

import android.speech.tts.UtteranceProgressListener;

import app.speech.Completed;
import app.speech.Stopped;
import app.speech.TtsError;
import app.speech.TtsManager;

/**
 * With variant 0, listener must be a TextSpeaker. Every other variant expects a TtsManager, or the
 * casts throw.
 */
public final class SpeechProgressListener extends UtteranceProgressListener {
    public final int variant;
    public final Object listener;

    public SpeechProgressListener(Object obj, int variant) {
        this.variant = variant;
        this.listener = obj;
    }

    private final void markDone(String str) {
    }

    @Override
    public final void onDone(String utteranceId) {
        switch (this.variant) {
            case 0:
                ((TextSpeaker) this.listener).flushPending();
                break;
            default:
                app.util.flow.MutableStateFlow stateFlow = ((TtsManager) this.listener).mutableState;
                Completed completed = Completed.instance;
                // getClass() throws here if state is null, before f is called.
                stateFlow.getClass();
                // Finished speech is published as Completed.
                stateFlow.f(null, completed);
                break;
        }
    }

    @Override
    public final void onError(String utteranceId) {
        switch (this.variant) {
            case 0:
                ((TextSpeaker) this.listener).flushPending();
                break;
            default:
                app.util.flow.MutableStateFlow stateFlow = ((TtsManager) this.listener).mutableState;
                TtsError ttsError = new TtsError("Phone text-to-speech failed");
                stateFlow.getClass();
                stateFlow.f(null, ttsError);
                break;
        }
    }

    @Override
    public final void onError(String utteranceId, int errorCode) {
        switch (this.variant) {
            // Only variant 1 publishes the error code. Every other variant defers to the base
            // class.
            case 1:
                app.util.flow.MutableStateFlow stateFlow = ((TtsManager) this.listener).mutableState;
                TtsError ttsError = new TtsError(ai.onnxruntime.a_2.e(errorCode, "Phone text-to-speech failed (", ")"));
                stateFlow.getClass();
                stateFlow.f(null, ttsError);
                break;
            default:
                super.onError(utteranceId, errorCode);
                break;
        }
    }

    @Override
    public final void onStart(String utteranceId) {
        switch (this.variant) {
            case 0:
                // Variant 0 does nothing when speech starts.
                break;
            default:
                app.util.flow.MutableStateFlow stateFlow = ((TtsManager) this.listener).mutableState;
                Stopped stopped = Stopped.instance;
                stateFlow.getClass();
                // Start of speech publishes Stopped.
                stateFlow.f(null, stopped);
                break;
        }
    }
}
