/*
 * A one-shot coroutine body that sets unread to false. It does so only when enabled holds, state
 * holds a Completed TtsResult, and unread is currently true.
 */
package app.chat4;

import app.cloudkey.RecoveryFlowKt;
import app.speech.Completed;
import app.speech.TtsResult;

public final class ClearUnreadEffect extends D5.j_2 implements K5.d_2 {
    public final boolean enabled;
    public final R.X_2 state;
    public final R.X_2 unread;

    public ClearUnreadEffect(boolean z, R.X_2 mutableState, R.X_2 mutableState2, B5.d_2 continuation) {
        super(2, continuation);
        this.enabled = z;
        this.state = mutableState;
        this.unread = mutableState2;
    }

    @Override
    public final B5.d_2 create(Object obj, B5.d_2 continuation) {
        R.X_2 mutableState = this.state;
        return new ClearUnreadEffect(this.enabled, mutableState, this.unread, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs a fresh copy from create once and returns x5.z_2.a; nothing here suspends.
        ClearUnreadEffect clearUnreadEffect = (ClearUnreadEffect) create((U5.A) obj, (B5.d_2) obj2);
        x5.z_2 unit = x5.z_2.a;
        clearUnreadEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C5.a_2 coroutineSingletons = C5.a_2.COROUTINE_SUSPENDED;
        // result passes through RecoveryFlowKt.throwOnFailure before any state is read.
        RecoveryFlowKt.throwOnFailure(result);
        // The cast throws if state holds a non-TtsResult value. Any TtsResult other than
        // Completed, or enabled false, leaves unread untouched.
        if ((((TtsResult) this.state.getValue()) instanceof Completed) && this.enabled) {
            R.X_2 mutableState = this.unread;
            // Writes only when the value is true. Example: Completed, enabled and unread true
            // gives false, and a second run then writes nothing.
            if (((Boolean) mutableState.getValue()).booleanValue()) {
                mutableState.setValue(Boolean.FALSE);
            }
        }
        return x5.z_2.a;
    }
}
