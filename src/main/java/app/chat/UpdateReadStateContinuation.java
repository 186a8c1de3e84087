/*
 * Restarts a suspended updatePinnedState call: invokeSuspend stores the value it resumes with and
 * re-enters that method with this frame. Between suspension points the frame carries a
 * conversation id, a boolean and a nullable Long.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension frame for ConversationRepository.updatePinnedState. The fields keep its arguments
 * across suspension.
 */
public final class UpdateReadStateContinuation extends ContinuationImpl {
    public String conversationId;
    public boolean isRead;
    public Long lastReadMessageId;
    public Object result;
    public final ConversationRepository repository;
    public int label;

    public UpdateReadStateContinuation(ConversationRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in the sign bit leaves the resume point in the low bits, so a label of 2 becomes
        // Integer.MIN_VALUE + 2.
        this.label |= Integer.MIN_VALUE;
        return this.repository.updatePinnedState(null, false, null, this);
    }
}
