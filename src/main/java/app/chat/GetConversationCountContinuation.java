/*
 * Brings a suspended getSyncedConversations call on the stored repository back to life:
 * invokeSuspend keeps the value it is resumed with and passes this frame into that method again.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension frame for ConversationRepository.getSyncedConversations. It carries only the last result and label.
 */
public final class GetConversationCountContinuation extends ContinuationImpl {
    public Object result;
    public final ConversationRepository repository;
    public int label;

    public GetConversationCountContinuation(ConversationRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR only adds the sign bit, so a label of 1 turns into Integer.MIN_VALUE + 1 with its
        // resume point intact.
        this.label |= Integer.MIN_VALUE;
        return this.repository.getSyncedConversations(this);
    }
}
