/*
 * Coroutine body that writes the opposite of the captured isPlaying into speechManager.playing.
 * The value is fixed when the instance is built, so running the same instance again writes the
 * same value rather than flipping it once more.
 */
package app.chat4;

import app.cloudkey.ResultUtils;
import app.speech.TtsManager;

public final class SpeechToggle extends D5.j_2 implements K5.d_2 {
    public final TtsManager speechManager;
    public final boolean isPlaying;

    public SpeechToggle(TtsManager speechManager, boolean isPlaying, B5.d_2 continuation) {
        super(2, continuation);
        this.speechManager = speechManager;
        this.isPlaying = isPlaying;
    }

    @Override
    public final B5.d_2 create(Object value, B5.d_2 continuation) {
        return new SpeechToggle(speechManager, isPlaying, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SpeechToggle lambda = (SpeechToggle) create((U5.A) scope, (B5.d_2) completion);
        x5.z_2 unit = x5.z_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C5.a_2 suspended = C5.a_2.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(result);
        // Example: isPlaying true writes false; playing is set as a plain field, not through the
        // manager's state flow.
        speechManager.playing = !isPlaying;
        return x5.z_2.a;
    }
}
