/*
 * Sends a question request parked in PendingAttachmentHolder.pending. Under the holder's lock it
 * takes the pending QuestionRequest and sets the slot to null. Outside the lock it passes the
 * request's question and a one-element list with its attachment to ChatViewModel2.sendMessage.
 * When the slot is empty nothing is sent. Two runs of this body cannot both take the same request,
 * because each one clears the slot inside the lock.
 */
package app.chat4;

import app.library.PendingAttachmentHolder;
import app.library.QuestionRequest;
import app.work.ListUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

public final class PendingShareSender extends D5.j_2 implements K5.d_2 {
    public final ChatViewModel2 vm;

    public PendingShareSender(ChatViewModel2 vm, Continuation continuation) {
        super(2, continuation);
        this.vm = vm;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PendingShareSender(vm, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PendingShareSender lambda = (PendingShareSender) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // Take the pending request and clear it in one step
        QuestionRequest questionRequest;
        synchronized (PendingAttachmentHolder.lock) {
            questionRequest = PendingAttachmentHolder.pending;
            PendingAttachmentHolder.pending = null;
        }
        // sendMessage is called after the synchronized block ends, so the lock is not held while
        // sending.
        if (questionRequest != null) {
            // The two false arguments are passed as given, and the attachment list always has
            // exactly one element.
            vm.sendMessage(questionRequest.getQuestion(), false, false,
                    ListUtils.listOf(questionRequest.getAttachment()));
        }
        return Unit.INSTANCE;
    }
}
