/*
 * Lets a suspended deleteAllConversations call on the stored repository be resumed: invokeSuspend
 * records the value it resumes with, then calls that method again with this same frame.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension frame for ConversationRepository.deleteAllConversations. It keeps only the result and label.
 */
public final class ClearAllContinuation extends ContinuationImpl {
    public Object result;
    public final ConversationRepository repository;
    public int label;

    public ClearAllContinuation(ConversationRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in the sign bit leaves the lower bits alone, so a label of 1 becomes
        // Integer.MIN_VALUE + 1.
        this.label |= Integer.MIN_VALUE;
        return this.repository.deleteAllConversations(this);
    }
}
