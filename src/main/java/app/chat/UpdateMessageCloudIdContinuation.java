package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension frame for deleteMessagesFromTimestamp. The message id and cloud id are kept across
 * suspension.
 */
public final class UpdateMessageCloudIdContinuation extends ContinuationImpl {
    public String cloudId;
    public long messageId;
    public Object result;
    public final ChatRepository repository;
    public int label;

    public UpdateMessageCloudIdContinuation(ChatRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks resumption. The method takes the continuation after its two values.
        this.label |= Integer.MIN_VALUE;
        return this.repository.deleteMessagesFromTimestamp(null, 0L, this);
    }
}
