package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension frame for ConversationRepository.updateTimestamp. The conversation id and timestamp are kept across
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
        // The sign bit marks resumption.
        this.label |= Integer.MIN_VALUE;
        return this.repository.updateTimestamp(0L, null, this);
    }
}
