/*
 * A coroutine body that asks the stored FocusRequester for focus. create copies the object for a
 * new continuation and keeps the scope argument in L$0. invoke builds that copy and runs it at
 * once with Unit. A Throwable from requestFocus is caught and passed to
 * RecoveryFlowKt.createFailure, whose result is dropped, so a focus failure does not escape the
 * body.
 */
package app.auth2;

import app.cloudkey.RecoveryFlowKt;

public final class ReleaseLockJob extends D5.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object L$0;
    public final i0.FocusRequester $focusManager;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        return invoke((U5.CoroutineScope) scope, (B5.Continuation) continuation);
    }

    public ReleaseLockJob(i0.FocusRequester focusRequester, B5.Continuation continuation) {
        super(2, continuation);
        this.$focusManager = focusRequester;
    }

    @Override
    public final B5.Continuation create(Object value, B5.Continuation continuation) {
        ReleaseLockJob releaseLockJob = new ReleaseLockJob(this.$focusManager, continuation);
        // The scope is kept only so that invokeSuspend can read it back, and it is not used after
        // that.
        releaseLockJob.L$0 = value;
        return releaseLockJob;
    }

    public final Object invoke(U5.CoroutineScope coroutineScope, B5.Continuation continuation) {
        return ((ReleaseLockJob) create(coroutineScope, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // This value is read but never returned, because the body never suspends.
        C5.CoroutineSingletons coroutineSingletons = C5.CoroutineSingletons.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(result);
        U5.CoroutineScope coroutineScope = (U5.CoroutineScope) this.L$0;
        i0.FocusRequester focusRequester = this.$focusManager;
        try {
            // This is the only step with an effect, and it runs once per invocation.
            focusRequester.requestFocus();
        } catch (Throwable error) {
            RecoveryFlowKt.createFailure(error);
        }
        return kotlin.Unit.INSTANCE;
    }
}
