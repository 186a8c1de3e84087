/*
 * Coroutine body that calls loadConversations once on its ReferralViewModel and finishes with
 * x5.z_2.a without suspending. create builds a fresh instance holding the same view model for each
 * completion, and invoke chains create with invokeSuspend.
 */
package app.settings2;

import app.cloudkey.RecoveryFlowKt;

public final class ChatStartCoroutine extends D5.j_2 implements K5.d_2 {
    public final ReferralViewModel holder;

    public ChatStartCoroutine(ReferralViewModel holder, B5.d_2 completion) {
        super(2, completion);
        this.holder = holder;
    }

    @Override
    public final B5.d_2 create(Object value, B5.d_2 completion) {
        return new ChatStartCoroutine(this.holder, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completionArg) {
        B5.d_2 completion = (B5.d_2) completionArg;
        return ((ChatStartCoroutine) create((U5.A) scope, completion)).invokeSuspend(x5.z_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C5.a_2 coroutineSingletons = C5.a_2.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(result);
        this.holder.loadConversations();
        return x5.z_2.a;
    }
}
