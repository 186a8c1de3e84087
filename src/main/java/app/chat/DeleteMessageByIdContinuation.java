/*
 * Suspension frame for ChatRepository.deleteMessageById that keeps the long message id in a field
 * while the call is suspended; invokeSuspend resumes the call by passing this frame back.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteMessageByIdContinuation extends ContinuationImpl {
    public Object result;
    public final ChatRepository repository;
    public int label;
    public long messageId;

    public DeleteMessageByIdContinuation(ChatRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is added on top of the low bits that record the resume point, and those
        // bits stay unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.repository.deleteMessageById(0L, this);
    }
}
