/*
 * Resumes a suspended updateSyncState call: invokeSuspend saves the resumed value and re-enters
 * updateSyncState with this frame. The frame's fields hold a String id, a long timestamp, a
 * nullable Long parent id and an int of flags.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension frame for ConversationRepository.updateSyncState. It holds conversation id, timestamp, parent id and flags
 * across suspension.
 */
public final class UpdateSyncStateContinuation extends ContinuationImpl {
    public String conversationId;
    public int flags;
    public Long parentId;
    public Object result;
    public final ConversationRepository repository;
    public int label;
    public long timestamp;

    public UpdateSyncStateContinuation(ConversationRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets the sign bit only, so a label of 2 becomes
        // Integer.MIN_VALUE + 2.
        this.label |= Integer.MIN_VALUE;
        return this.repository.updateSyncState(null, 0L, null, 0, this);
    }
}
