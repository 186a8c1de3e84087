/*
 * Finishes TtsManager's phone text-to-speech startup once the engine reports its init status. On
 * success it attaches a progress listener and speaks the queued texts; on failure it publishes a
 * TtsError, drops the queue, and shuts down and discards the engine.
 */
package app.speech;

import app.notifications.ui.SpeechProgressListener;

import kotlin.collections.ArrayDeque;

import android.speech.tts.TextToSpeech;
import android.util.Log;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final TtsManager owner;

    public TtsInitListener(TtsManager ttsManager) {
        this.owner = ttsManager;
    }

    @Override // android.speech.tts.TextToSpeech.OnInitListener
    public final void onInit(int status) {
        boolean success = status == TextToSpeech.SUCCESS;
        // ready is set before either branch, so it stays false after a failed start.
        this.owner.ready = success;
        ArrayDeque pendingQueue = this.owner.pendingQueue;
        if (!success) {
            Log.e("TextToSpeech", "Phone text-to-speech failed to start (" + status + ')');
            TtsError result = new TtsError("Phone text-to-speech is not available");
            this.owner.mutableState.setValue(result);
            pendingQueue.clear();
            TextToSpeech failedTts = this.owner.phoneTts;
            if (failedTts != null) {
                failedTts.shutdown();
            }
            // Clearing phoneTts leaves no handle to the engine that was shut down.
            this.owner.phoneTts = null;
            return;
        }
        TextToSpeech textToSpeech = this.owner.phoneTts;
        if (textToSpeech != null) {
            textToSpeech.setOnUtteranceProgressListener(new SpeechProgressListener(this.owner, 1));
        }
        // Texts are taken from the front, so they are spoken in the order they were queued.
        while (!pendingQueue.isEmpty()) {
            this.owner.speakOnPhone((String) pendingQueue.removeFirst());
        }
    }
}
