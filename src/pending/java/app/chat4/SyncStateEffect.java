/*
 * A one-shot coroutine body that watches the idleEnds counter in a RealtimeVoiceUiState. When the
 * counter differs from the last stored value in stateA, it stores the new value, calls
 * flushTranscript and sets flagState to false.
 */
package app.chat4;

import app.cloudkey.RecoveryFlowKt;

public final class SyncStateEffect extends D5.j_2 implements K5.d_2 {
    public final R.X_2 stateA;
    public final RealtimeVoiceViewModel handler;
    public final R.X_2 stateB;
    public final R.X_2 flagState;

    public SyncStateEffect(R.X_2 mutableState, RealtimeVoiceViewModel realtimeVoiceViewModel, R.X_2 mutableState2, R.X_2 mutableState3, B5.d_2 continuation) {
        super(2, continuation);
        this.stateA = mutableState;
        this.handler = realtimeVoiceViewModel;
        this.stateB = mutableState2;
        this.flagState = mutableState3;
    }

    @Override
    public final B5.d_2 create(Object obj, B5.d_2 continuation) {
        R.X_2 mutableState = this.stateB;
        RealtimeVoiceViewModel realtimeVoiceViewModel = this.handler;
        return new SyncStateEffect(this.stateA, realtimeVoiceViewModel, mutableState, this.flagState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs a fresh copy from create once and returns x5.z_2.a; nothing suspends.
        SyncStateEffect syncStateEffect = (SyncStateEffect) create((U5.A) obj, (B5.d_2) obj2);
        x5.z_2 unit = x5.z_2.a;
        syncStateEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C5.a_2 coroutineSingletons = C5.a_2.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(result);
        R.R0_2 composeState = this.stateB;
        // The cast throws if stateB holds another type, and the unboxing below throws if stateA
        // holds null.
        int i = ((RealtimeVoiceUiState) composeState.getValue()).idleEnds;
        R.X_2 mutableState = this.stateA;
        // Example: stateA 2 and idleEnds 3 store 3, flush once and clear the flag. A later run
        // that still sees idleEnds 3 does nothing.
        if (i != ((Number) mutableState.getValue()).intValue()) {
            // idleEnds is read from stateB a second time here, rather than reusing i.
            mutableState.setValue(new Integer(((RealtimeVoiceUiState) composeState.getValue()).idleEnds));
            this.handler.flushTranscript();
            this.flagState.setValue(Boolean.FALSE);
        }
        return x5.z_2.a;
    }
}
