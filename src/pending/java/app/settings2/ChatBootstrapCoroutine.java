package app.settings2;

import app.cloudkey.RecoveryFlowKt;

public final class ChatBootstrapCoroutine extends D5.j_2 implements K5.d_2 {
    public final ProfilesViewModel holder;

    public ChatBootstrapCoroutine(ProfilesViewModel holder, B5.d_2 completion) {
        super(2, completion);
        this.holder = holder;
    }

    @Override
    public final B5.d_2 create(Object value, B5.d_2 completion) {
        return new ChatBootstrapCoroutine(this.holder, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completionArg) {
        B5.d_2 completion = (B5.d_2) completionArg;
        return ((ChatBootstrapCoroutine) create((U5.A) scope, completion)).invokeSuspend(x5.z_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C5.a_2 coroutineSingletons = C5.a_2.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(result);
        // holder.load() runs directly in this body with no suspension. A failed incoming result is
        // rethrown before it.
        this.holder.load();
        return x5.z_2.a;
    }
}
