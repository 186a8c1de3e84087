/*
 * A one-shot coroutine body that, when flag holds, turns the enabled state on if ChatScreenKt
 * reports it off.
 */
package app.chat4;

import app.cloudkey.RecoveryFlowKt;

public final class ResetFlagEffect extends D5.j_2 implements K5.d_2 {
    public final boolean flag;
    public final R.X_2 state;

    /**
     * The continuation comes first in this constructor, unlike the other effects, so create passes
     * the arguments in this order.
     */
    public ResetFlagEffect(B5.d_2 continuation, R.X_2 mutableState, boolean z) {
        super(2, continuation);
        this.flag = z;
        this.state = mutableState;
    }

    @Override
    public final B5.d_2 create(Object obj, B5.d_2 continuation) {
        boolean z = this.flag;
        return new ResetFlagEffect(continuation, this.state, z);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs a fresh copy from create once and returns x5.z_2.a; nothing suspends.
        ResetFlagEffect resetFlagEffect = (ResetFlagEffect) create((U5.A) obj, (B5.d_2) obj2);
        x5.z_2 unit = x5.z_2.a;
        resetFlagEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C5.a_2 coroutineSingletons = C5.a_2.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(result);
        if (this.flag) {
            R.X_2 mutableState = this.state;
            // The state is written only when it is currently disabled. With flag false, nothing is
            // read or written.
            if (!ChatScreenKt.isEnabledState(mutableState)) {
                ChatScreenKt.setEnabledState(mutableState, true);
            }
        }
        return x5.z_2.a;
    }
}
