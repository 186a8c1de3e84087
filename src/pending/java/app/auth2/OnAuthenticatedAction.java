/*
 * A coroutine body that reads the AuthState held in $onBack and calls $label only when that state
 * is Authenticated. It finishes in one step without suspending, so it returns Unit rather than
 * COROUTINE_SUSPENDED.
 */
package app.auth2;

import app.cloudkey.RecoveryFlowKt;

import com.ixrovio.rai.data.models.AuthState;

public final class OnAuthenticatedAction extends D5.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final kotlin.jvm.functions.Function0 $label;
    public final R.X_2 $onBack;

    /**
     * onAuthenticated is stored in $label and authState in $onBack, so the field names do not
     * match their contents.
     */
    public OnAuthenticatedAction(kotlin.jvm.functions.Function0 onAuthenticated, R.X_2 authState, B5.Continuation continuation) {
        super(2, continuation);
        this.$label = onAuthenticated;
        this.$onBack = authState;
    }

    @Override
    public final B5.Continuation create(Object value, B5.Continuation continuation) {
        // The value argument is ignored. Each run gets a fresh copy that holds the same callback
        // and state holder.
        return new OnAuthenticatedAction(this.$label, this.$onBack, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        return ((OnAuthenticatedAction) create((U5.CoroutineScope) scope, (B5.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C5.CoroutineSingletons coroutineSingletons = C5.CoroutineSingletons.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(result);
        // defaultStyle is read into a local variable that is never used.
        H.d_2 style = AuthScreensKt.defaultStyle;
        if (((AuthState) this.$onBack.getValue()) instanceof AuthState.Authenticated) {
            this.$label.invoke();
        }
        return kotlin.Unit.INSTANCE;
    }
}
