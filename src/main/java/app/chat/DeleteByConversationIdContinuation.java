/*
 * Suspension frame for ChatRepository.deleteByConversationId that keeps the conversation id, the
 * last resumed value and the label; it re-enters that method with itself when invokeSuspend runs.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteByConversationIdContinuation extends ContinuationImpl {
    public String conversationId;
    public Object result;
    public final ChatRepository repository;
    public int label;

    public DeleteByConversationIdContinuation(ChatRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only bit 31 is set, so the low bits of label still hold the resume point.
        this.label |= Integer.MIN_VALUE;
        return this.repository.deleteByConversationId(null, this);
    }
}
