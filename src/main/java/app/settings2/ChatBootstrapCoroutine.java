/*
 * Coroutine body with no suspension point that calls load on the ProfilesViewModel it holds and
 * then returns x5.z_2.a. create copies the holder into a fresh instance bound to the given
 * completion, and invoke chains create with invokeSuspend.
 */
package app.settings2;

import app.cloudkey.RecoveryFlowKt;

public final class ChatBootstrapCoroutine extends D5.j_2 implements K5.d_2 {
    public final ProfilesViewModel holder;

    public ChatBootstrapCoroutine(ProfilesViewModel holder, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.holder = holder;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new ChatBootstrapCoroutine(this.holder, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completionArg) {
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) completionArg;
        // The scope is cast to CoroutineScope only to pass it to create, which ignores that value,
        // so the new instance carries just the holder and the completion.
        return ((ChatBootstrapCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, completion)).invokeSuspend(x5.z_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(result);
        this.holder.load();
        return x5.z_2.a;
    }
}
