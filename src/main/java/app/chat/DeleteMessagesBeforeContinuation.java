/*
 * Lets a suspended setArchivedAt call pick up again: invokeSuspend saves the resumed value before
 * re-entering setArchivedAt with this frame. The cut-off is a nullable Long, not a primitive.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension frame for ConversationRepository.setArchivedAt. The conversation id and cut-off timestamp are kept
 * across suspension.
 */
public final class DeleteMessagesBeforeContinuation extends ContinuationImpl {
    public Long beforeTimestamp;
    public String conversationId;
    public Object result;
    public final ConversationRepository repository;
    public int label;

    public DeleteMessagesBeforeContinuation(ConversationRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // Bit 31 is set and the rest of label is kept, so a label of 1 becomes Integer.MIN_VALUE +
        // 1.
        this.label |= Integer.MIN_VALUE;
        return this.repository.setArchivedAt(null, null, this);
    }
}
