/*
 * A coroutine body that, when run, calls b() once on the captured FocusRequester and finishes.
 * create copies that requester into a fresh instance, and invoke starts it at once with Unit.
 */
package app.chat4;

import D5.SuspendLambda;
import B5.Continuation;
import C5.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import U5.CoroutineScope;
import i0.FocusRequester;
import app.cloudkey.RecoveryFlowKt;
import kotlin.Unit;

public final class RefreshConversationLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Despite its name, this field holds a FocusRequester.
     */
    public final FocusRequester $viewModel;

    public RefreshConversationLambda(FocusRequester focusRequester, Continuation $completion) {
        super(2, $completion);
        this.$viewModel = focusRequester;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RefreshConversationLambda(this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RefreshConversationLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(result);
        // This body has no suspension point, so it finishes in a single invokeSuspend call and
        // returns Unit.
        this.$viewModel.b();
        return Unit.INSTANCE;
    }
}
