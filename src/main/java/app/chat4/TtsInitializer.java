/*
 * Coroutine body that sets the TtsManager's state flow first to Idle and then to Cancelled, so the
 * flow ends at Cancelled. If setting Cancelled throws, it logs the error under the TextToSpeech
 * tag and sets a TtsError instead.
 */
package app.chat4;

import android.util.Log;

import app.speech.Cancelled;
import app.speech.Idle;
import app.speech.TtsError;
import app.speech.TtsManager;

public final class TtsInitializer extends D5.j_2 implements K5.d_2 {
    public final TtsManager speechManager;

    public TtsInitializer(TtsManager speechManager, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.speechManager = speechManager;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new TtsInitializer(speechManager, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        TtsInitializer lambda = (TtsInitializer) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
        Object unit = x5.z_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        TtsManager speechManager = this.speechManager;
        Idle idle = Idle.instance;
        kotlinx.coroutines.flow.MutableStateFlow state = speechManager.mutableState;
        // Idle is set outside the try, so a failure at this step is not caught and propagates to
        // the caller.
        state.setValue(idle);
        try {
            Cancelled cancelled = Cancelled.instance;
            // A StateFlow conflates its values, so a slow collector may see only Cancelled and
            // never observe Idle.
            state.setValue(cancelled);
        } catch (Exception e) {
            Log.e("TextToSpeech", "TTS initialization failed", e);
            state.setValue(new TtsError("Failed to initialize TTS"));
        }
        return x5.z_2.a;
    }
}
