/*
 * Routes text-to-speech progress callbacks to one of two owners chosen by variant. With variant 0
 * the listener is a TextSpeaker: finishing or failing an utterance calls its flushPending, and
 * onStart does nothing. Any other variant treats the listener as a TtsManager and publishes
 * Stopped, Completed or TtsError into its mutableState flow. The utterance id is never inspected,
 * so every utterance is handled alike.
 */
package app.notifications.ui;

import android.speech.tts.UtteranceProgressListener;

import app.speech.Completed;
import app.speech.Stopped;
import app.speech.TtsError;
import app.speech.TtsManager;

public final class SpeechProgressListener extends UtteranceProgressListener {
    public final int variant;
    /**
     * Cast to TextSpeaker or TtsManager on each callback, so pairing an object with the wrong
     * variant throws ClassCastException at the first callback.
     */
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
                kotlinx.coroutines.flow.MutableStateFlow stateFlow = ((TtsManager) this.listener).mutableState;
                Completed completed = Completed.instance;
                stateFlow.setValue(completed);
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
                kotlinx.coroutines.flow.MutableStateFlow stateFlow = ((TtsManager) this.listener).mutableState;
                TtsError ttsError = new TtsError("Phone text-to-speech failed");
                stateFlow.setValue(ttsError);
                break;
        }
    }

    @Override
    public final void onError(String utteranceId, int errorCode) {
        switch (this.variant) {
            // Only variant 1 builds a message that includes errorCode. Other non-zero variants
            // reach the one-argument onError through super and store the plain message.
            case 1:
                kotlinx.coroutines.flow.MutableStateFlow stateFlow = ((TtsManager) this.listener).mutableState;
                TtsError ttsError = new TtsError(ai.onnxruntime.a_2.e(errorCode, "Phone text-to-speech failed (", ")"));
                stateFlow.setValue(ttsError);
                break;
            default:
                // The platform default of this overload forwards to onError(String), so variant 0
                // still ends in flushPending.
                super.onError(utteranceId, errorCode);
                break;
        }
    }

    @Override
    public final void onStart(String utteranceId) {
        switch (this.variant) {
            case 0:
                break;
            default:
                kotlinx.coroutines.flow.MutableStateFlow stateFlow = ((TtsManager) this.listener).mutableState;
                Stopped stopped = Stopped.instance;
                stateFlow.setValue(stopped);
                break;
        }
    }
}
