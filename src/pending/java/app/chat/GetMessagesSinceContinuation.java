package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension frame for getMessagesSince. The conversation id and timestamp are kept across
 * suspension.
 */
public final class GetMessagesSinceContinuation extends ContinuationImpl {
    public String conversationId;
    public Object result;
    public final ConversationRepository repository;
    public int label;
    public long sinceTimestamp;

    public GetMessagesSinceContinuation(ConversationRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks resumption. Note that getMessagesSince takes the continuation in the
        // middle.
        this.label |= Integer.MIN_VALUE;
        return this.repository.getMessagesSince(0L, this, null);
    }
}
