/*
 * Coroutine body that asks the chat view model to refresh its threads when the observed state
 * currently holds a SingletonD. invoke copies the body through create and runs invokeSuspend once.
 * The body never suspends.
 */
package app.chat4;

import androidx.compose.runtime.MutableState;

import app.chat2.CloudState;
import app.chat2.SingletonD;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

public final class PresenceCoroutine extends D5.j_2 implements K5.d_2 {
    public final ChatViewModel2 owner;
    public final MutableState state;
    public PresenceCoroutine(ChatViewModel2 owner, MutableState state, Continuation continuation) {
        super(2, continuation); this.owner = owner; this.state = state;
    }
    @Override
    public final Object invoke(Object thisArg, Object value) {
        Continuation continuation = create((CoroutineScope) thisArg, (Continuation) value);
        ((PresenceCoroutine) continuation).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }
    @Override
    public final Continuation create(Object receiver, Continuation value) {
        return new PresenceCoroutine(this.owner, this.state, value);
    }
    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        Object state = this.state.getValue();
        // The state must hold a CloudState or null. Another type throws ClassCastException, while
        // null fails the instanceof check and skips the refresh.
        CloudState cloudState1 = (CloudState)state;
        if (cloudState1 instanceof SingletonD) {
            this.owner.refreshThreads();
        }
        return Unit.INSTANCE;
    }
}
