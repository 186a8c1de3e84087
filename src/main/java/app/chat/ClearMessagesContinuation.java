/*
 * Carries a suspended getConversation call across suspension. invokeSuspend records the resumed
 * value and then hands this frame back to the repository, while the conversation id stays in its
 * field.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension frame for ConversationRepository.getConversation. The conversation id is kept across suspension points.
 */
public final class ClearMessagesContinuation extends ContinuationImpl {
    public String conversationId;
    public Object result;
    public final ConversationRepository repository;
    public int label;

    public ClearMessagesContinuation(ConversationRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is added; the low bits that record where getConversation paused keep
        // their values.
        this.label |= Integer.MIN_VALUE;
        return this.repository.getConversation(null, this);
    }
}
