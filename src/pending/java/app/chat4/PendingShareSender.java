package app.chat4;

import app.cloudkey.ResultUtils;
import app.library.PendingAttachmentHolder;
import app.library.QuestionRequest;
import app.work.ListUtils;

/**
 * Sends a request left in PendingAttachmentHolder as a chat message through the view model.
 */
public final class PendingShareSender extends D5.j_2 implements K5.d_2 {
    public final ChatViewModel2 vm;

    public PendingShareSender(ChatViewModel2 vm, B5.d_2 continuation) {
        super(2, continuation);
        this.vm = vm;
    }

    @Override
    public final B5.d_2 create(Object value, B5.d_2 continuation) {
        return new PendingShareSender(vm, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PendingShareSender lambda = (PendingShareSender) create((U5.A) scope, (B5.d_2) completion);
        x5.z_2 unit = x5.z_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C5.a_2 suspended = C5.a_2.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(result);
        // Take the pending request and clear it in one step
        QuestionRequest questionRequest;
        synchronized (PendingAttachmentHolder.lock) {
            questionRequest = PendingAttachmentHolder.pending;
            PendingAttachmentHolder.pending = null;
        }
        // Nothing is sent if no request was pending, or if another run already took it. Because
        // reading and clearing happen under one lock, each request is sent at most once.
        if (questionRequest != null) {
            // The request's single attachment goes in as a one-item list.
            ChatViewModel2.sendMessage$default(vm, questionRequest.question,
                    ListUtils.asList(questionRequest.attachment), 14);
        }
        return x5.z_2.a;
    }
}
