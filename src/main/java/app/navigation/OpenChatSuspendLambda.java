/*
 * A coroutine body that, when run, navigates the held NavHostController to the "chat" route and
 * passes a NavAndDataLambdas(0) instance as the navigation options builder. invoke builds a fresh
 * instance through create and runs invokeSuspend at once, so one call performs one navigation and
 * returns Unit without suspending.
 */
package app.navigation;

import androidx.navigation.NavHostController;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class OpenChatSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NavHostController navigator;

    public OpenChatSuspendLambda(final NavHostController navController, final Continuation continuation) {
        super(2, continuation);
        this.navigator = navController;
    }

    @Override
    public final Object invokeSuspend(final Object object) {
        final CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t3.q_2.G(object);
            final NavAndDataLambdas action = new NavAndDataLambdas(0);
            navigator.navigate("chat", (kotlin.jvm.functions.Function1) action);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        // Each new continuation reuses the same navigator, so every run targets the same
        // NavHostController.
        return new OpenChatSuspendLambda(navigator, continuation);
    }

    @Override
    public final Object invoke(final Object value, final Object continuation) {
        OpenChatSuspendLambda na = (OpenChatSuspendLambda) create((kotlinx.coroutines.CoroutineScope) value, (Continuation) continuation);
        Unit u = Unit.INSTANCE;
        // The cast scope is ignored by create; invokeSuspend is handed Unit, and its own return
        // value is dropped.
        na.invokeSuspend(u);
        return u;
    }
}
