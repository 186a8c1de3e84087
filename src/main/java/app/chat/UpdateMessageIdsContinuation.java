/*
 * Suspension frame for ChatRepository.updateMessageIds that keeps a conversation id and a raw id
 * list across suspension; invokeSuspend saves the resumed value and passes this frame back to
 * updateMessageIds.
 */
package app.chat;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateMessageIdsContinuation extends ContinuationImpl {
    public String conversationId;
    public List ids;
    public Object result;
    public final ChatRepository repository;
    public int label;

    public UpdateMessageIdsContinuation(ChatRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // Bit 31 is ORed in and the low bits are left alone, so a label of 1 becomes
        // Integer.MIN_VALUE + 1.
        this.label |= Integer.MIN_VALUE;
        return this.repository.updateMessageIds(null, null, this);
    }
}
