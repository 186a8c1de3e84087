/*
 * Receives recognizer callbacks for one WakeWordDetector session and ignores them once the
 * detector moves to another session or stops listening. Errors schedule a restart after a delay
 * that depends on the code; partial and final results go to handleResults, and a final result it
 * rejects schedules a restart after 300 ms.
 */
package app.speech;

import android.os.Bundle;
import android.speech.RecognitionListener;

public final class SpeechListener implements RecognitionListener {
    public final int $session;
    public final WakeWordDetector owner;

    public SpeechListener(int i, WakeWordDetector wakeWordDetector) {
        this.$session = i;
        this.owner = wakeWordDetector;
    }

    /**
     * True only while this listener's session is the detector's current one and listening is on;
     * the error and result callbacks check it before acting.
     */
    public final boolean isActiveSession() {
        return this.$session == this.owner.sessionId && this.owner.listening;
    }

    @Override
    public final void onEvent(int i, Bundle bundle) {
    }

    @Override
    public final void onReadyForSpeech(Bundle bundle) {
        isActiveSession();
    }

    @Override
    public final void onBeginningOfSpeech() {
    }

    @Override
    public final void onEndOfSpeech() {
    }

    @Override
    public final void onError(int i) {
        if (isActiveSession()) {
            // Longer back-off for error codes 3 and 8 (audio, recognizer busy).
            long delay = i != 3 ? i != 8 ? 300L : 800L : 1500L;
            this.owner.scheduleRestart(delay);
        }
    }

    @Override
    public final void onPartialResults(Bundle bundle) {
        if (isActiveSession()) {
            WakeWordDetector.handleResults(this.owner, bundle, false);
        }
    }

    @Override
    public final void onResults(Bundle bundle) {
        if (isActiveSession() && !WakeWordDetector.handleResults(this.owner, bundle, true)) {
            this.owner.scheduleRestart(300L);
        }
    }

    @Override
    public final void onBufferReceived(byte[] buffer) {
    }

    @Override
    public final void onRmsChanged(float f) {
    }
}
