package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension frame for insertMessage. It holds conversation id, timestamp, parent id and flags
 * across suspension.
 */
public final class InsertMessageContinuation extends ContinuationImpl {
    public String conversationId;
    public int flags;
    public Long parentId;
    public Object result;
    public final ConversationRepository repository;
    public int label;
    public long timestamp;

    public InsertMessageContinuation(ConversationRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this call as resuming this frame.
        this.label |= Integer.MIN_VALUE;
        return this.repository.insertMessage(null, 0L, null, 0, this);
    }
}
