package app.chat4;

import android.util.Log;

import app.cloudkey.ResultUtils;
import app.speech.Cancelled;
import app.speech.Idle;
import app.speech.TtsError;
import app.speech.TtsManager;

/**
 * Sets the speech manager's state on each run: idle first, then cancelled.
 */
public final class TtsInitializer extends D5.j_2 implements K5.d_2 {
    public final TtsManager speechManager;

    public TtsInitializer(TtsManager speechManager, B5.d_2 continuation) {
        super(2, continuation);
        this.speechManager = speechManager;
    }

    @Override
    public final B5.d_2 create(Object value, B5.d_2 continuation) {
        return new TtsInitializer(speechManager, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        TtsInitializer lambda = (TtsInitializer) create((U5.A) scope, (B5.d_2) completion);
        x5.z_2 unit = x5.z_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C5.a_2 suspended = C5.a_2.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(result);
        TtsManager speechManager = this.speechManager;
        Idle idle = Idle.instance;
        X5.i0_2 state = speechManager.state;
        // This call is outside the try, so an exception from it reaches the caller and no TtsError
        // is set.
        state.f(null, idle);
        try {
            Cancelled cancelled = Cancelled.instance;
            state.f(null, cancelled);
        } catch (Exception e) {
            Log.e("TextToSpeech", "TTS initialization failed", e);
            state.f(null, new TtsError("Failed to initialize TTS"));
        }
        return x5.z_2.a;
    }
}
