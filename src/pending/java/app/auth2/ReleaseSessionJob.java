/*
 * A coroutine body that requests focus on its stored FocusRequester and returns Unit. create
 * builds a copy bound to the new continuation and saves the scope in L$0, and invoke runs that
 * copy straight away. Any Throwable from requestFocus is caught, passed to
 * RecoveryFlowKt.createFailure and then dropped, so the error does not reach the caller.
 */
package app.auth2;

import app.cloudkey.RecoveryFlowKt;

public final class ReleaseSessionJob extends D5.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object L$0;
    public final i0.FocusRequester $focusManager;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        return invoke((U5.CoroutineScope) scope, (B5.Continuation) continuation);
    }

    public ReleaseSessionJob(i0.FocusRequester focusRequester, B5.Continuation continuation) {
        super(2, continuation);
        this.$focusManager = focusRequester;
    }

    @Override
    public final B5.Continuation create(Object value, B5.Continuation continuation) {
        ReleaseSessionJob releaseSessionJob = new ReleaseSessionJob(this.$focusManager, continuation);
        // The scope saved here is read again in invokeSuspend, but nothing uses it.
        releaseSessionJob.L$0 = value;
        return releaseSessionJob;
    }

    public final Object invoke(U5.CoroutineScope coroutineScope, B5.Continuation continuation) {
        return ((ReleaseSessionJob) create(coroutineScope, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Unused, since nothing in this body suspends or returns it.
        C5.CoroutineSingletons coroutineSingletons = C5.CoroutineSingletons.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(result);
        U5.CoroutineScope coroutineScope = (U5.CoroutineScope) this.L$0;
        i0.FocusRequester focusRequester = this.$focusManager;
        try {
            // This runs exactly once each time the body is invoked, and it is the body's only
            // effect.
            focusRequester.requestFocus();
        } catch (Throwable error) {
            RecoveryFlowKt.createFailure(error);
        }
        return kotlin.Unit.INSTANCE;
    }
}
