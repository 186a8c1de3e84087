/*
 * A one-shot coroutine body that, when enabled holds, copies the size of the ChatUiState's
 * messages list into count.
 */
package app.chat4;

import app.cloudkey.RecoveryFlowKt;

public final class CountMessagesEffect extends D5.j_2 implements K5.d_2 {
    public final boolean enabled;
    public final R.X_2 messages;
    public final R.X_2 count;

    public CountMessagesEffect(boolean z, R.X_2 mutableState, R.X_2 mutableState2, B5.d_2 continuation) {
        super(2, continuation);
        this.enabled = z;
        this.messages = mutableState;
        this.count = mutableState2;
    }

    @Override
    public final B5.d_2 create(Object obj, B5.d_2 continuation) {
        R.X_2 mutableState = this.messages;
        return new CountMessagesEffect(this.enabled, mutableState, this.count, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs a fresh copy from create once, then returns x5.z_2.a without suspending.
        CountMessagesEffect countMessagesEffect = (CountMessagesEffect) create((U5.A) obj, (B5.d_2) obj2);
        x5.z_2 unit = x5.z_2.a;
        countMessagesEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C5.a_2 coroutineSingletons = C5.a_2.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(result);
        if (this.enabled) {
            // Example: a ChatUiState with 3 messages stores Integer 3 in count. The cast throws if
            // messages holds another type.
            Integer num = ((ChatUiState) this.messages.getValue()).messages.size();
            // When enabled is false, count keeps its previous value.
            this.count.setValue(num);
        }
        return x5.z_2.a;
    }
}
