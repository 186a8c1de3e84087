/*
 * Suspension frame for ConversationRepository.insertConversation that keeps the ConversationEntity
 * being inserted in a field; invokeSuspend stores the resumed value and calls insertConversation
 * again with this frame.
 */
package app.chat;

import com.ixrovio.rai.data.models.ConversationEntity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InsertConversationContinuation extends ContinuationImpl {
    public ConversationEntity conversation;
    public Object result;
    public final ConversationRepository repository;
    public int label;

    public InsertConversationContinuation(ConversationRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is added, so a label of 2 becomes Integer.MIN_VALUE + 2.
        this.label |= Integer.MIN_VALUE;
        return this.repository.insertConversation(null, this);
    }
}
