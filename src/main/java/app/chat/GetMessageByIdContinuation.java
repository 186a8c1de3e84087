/*
 * Suspension frame for ChatRepository.getMessageById that keeps the message id as a String;
 * invokeSuspend stores the resumed value and feeds this frame back to getMessageById.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetMessageByIdContinuation extends ContinuationImpl {
    public String messageId;
    public Object result;
    public final ChatRepository repository;
    public int label;

    public GetMessageByIdContinuation(ChatRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // A label of 1 becomes Integer.MIN_VALUE + 1, and the resume point stays in the low bits.
        this.label |= Integer.MIN_VALUE;
        return this.repository.getMessageById(null, this);
    }
}
