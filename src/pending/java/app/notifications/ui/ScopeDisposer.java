/*
 * Disposes a wake-word session. It calls b(null) on both stored U5.A0_2 values and on the
 * detector's restartJob if one is set, marks the detector as not listening, stops its recognizer
 * and audio, and finally passes the stored Z5.e_2 to U5.C_2.g.
 */
package app.notifications.ui;

import app.speech.WakeWordDetector;

// Cancels both jobs, stops the detector and cancels its scope.
public final class ScopeDisposer implements R.E_2 {
    public final U5.A0_2 mainScope;
    public final U5.A0_2 ioScope;
    public final WakeWordDetector session;
    public final Z5.e_2 job;

    public ScopeDisposer(U5.A0_2 mainScope, U5.A0_2 ioScope, WakeWordDetector session, Z5.e_2 job) {
        this.mainScope = mainScope;
        this.ioScope = ioScope;
        this.session = session;
        this.job = job;
    }

    @Override
    public void dispose() {
        U5.A0_2 cancellable = this.mainScope;
        cancellable.b(null);
        U5.A0_2 job = this.ioScope;
        job.b(null);
        WakeWordDetector detector = this.session;
        detector.listening = false;
        // restartJob is read after listening is cleared and skipped when null; the recognizer and
        // audio are stopped either way.
        U5.s0_2 jobHandle = detector.restartJob;
        if (jobHandle != null) {
            jobHandle.b(null);
        }
        detector.stopRecognizer();
        detector.stopAudio();
        U5.C_2.g(this.job, null);
    }
}
