/*
 * Run with a U5.A receiver: create keeps the receiver in result, and invokeSuspend hands that
 * scope to U5.C_2.x twice, first with a DeleteByIdContinuation built from the repository and
 * value, then with an UpdateContinuation that also gets key, and returns x5.z_2.a.
 */
package app.chat2;

/**
 * Launches two child jobs in the receiving scope: one for the value alone and
 * one for the value together with the key.
 */
public final class LaunchPairLambda extends D5.j_2 implements K5.d_2 {
    public Object result;
    public final ChatRepository2 this$0;
    public final String value;
    public final String key;

    public LaunchPairLambda(ChatRepository2 repository, String value, String key, B5.d_2 continuation) {
        super(2, continuation);
        this.this$0 = repository;
        this.value = value;
        this.key = key;
    }

    @Override
    public final B5.d_2 create(Object receiver, B5.d_2 continuation) {
        LaunchPairLambda launchPairLambda = new LaunchPairLambda(this.this$0, this.value, this.key, continuation);
        launchPairLambda.result = receiver;
        return launchPairLambda;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        LaunchPairLambda launchPairLambda = (LaunchPairLambda) create((U5.A) scope, (B5.d_2) continuation);
        x5.z_2 unit = x5.z_2.a;
        launchPairLambda.invokeSuspend(unit);
        // invoke returns Unit regardless of what invokeSuspend returns.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        C5.a_2 suspended = C5.a_2.COROUTINE_SUSPENDED;
        t3.q_2.G(outcome);
        U5.A coroutineScope = (U5.A) this.result;
        // Both continuations receive null as their final argument; the two calls are made in this
        // order, first the one taking value alone.
        U5.C_2.x(coroutineScope, null, null, new DeleteByIdContinuation(this.this$0, this.value, null), 3);
        U5.C_2.x(coroutineScope, null, null, new UpdateContinuation(this.this$0, this.value, this.key, null), 3);
        return x5.z_2.a;
    }
}
