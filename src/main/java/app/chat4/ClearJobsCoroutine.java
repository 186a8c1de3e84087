/*
 * Coroutine body that stops a chat view model's send and load jobs, then replaces its UI state
 * with a new ImageEditorState holding only the given id. invoke builds a fresh copy through create
 * and runs invokeSuspend directly. The body never suspends, so the work completes within that one
 * call.
 */
package app.chat4;

import app.cloudkey.RecoveryFlowKt;
import app.work.ListUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class ClearJobsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatViewModel owner;
    public final String id;
    public ClearJobsCoroutine(ChatViewModel owner, String id, Continuation continuation) {
        super(2, continuation); this.owner = owner; this.id = id;
    }
    @Override
    public final Object invoke(Object thisArg, Object value) {
        Continuation continuation = create((CoroutineScope) thisArg, (Continuation) value);
        ((ClearJobsCoroutine) continuation).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }
    @Override
    public final Continuation create(Object receiver, Continuation value) {
        return new ClearJobsCoroutine(this.owner, this.id, value);
    }
    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(result);
        ChatViewModel owner = this.owner;
        String id = this.id;
        Job it = owner.getSendJob();
        // Both jobs are cancelled before the state is written; a null job is skipped.
        if (it != null) { it.cancel(null); }
        Job it2 = owner.getLoadJob();
        if (it2 != null) { it2.cancel(null); }
        // The new state lists just id, with 0, false and null for its other arguments, and
        // discards everything the previous state held.
        ImageEditorState state = new ImageEditorState(ListUtils.listOf(id), 0, false, null);
        owner.get_uiState().setValue(state);
        return Unit.INSTANCE;
    }
}
