/*
 * Continuation frame tied to a ChatRepository, with conversationId, timestamp, result and label
 * fields. When resumed, invokeSuspend stores the incoming value in result, sets label's sign bit
 * while keeping its lower bits, and calls getMessagesUpToTimestamp again with null, 0 and itself.
 */
package app.chat;

import coroutine.ContinuationFrame;

public final class UpdateMessageRatingContinuation extends ContinuationFrame {
    public String conversationId;
    public long timestamp;
    public Object result;
    public int label;
    public final ChatRepository this$0;

    public UpdateMessageRatingContinuation(ChatRepository chatRepository, ContinuationFrame continuation) {
        super(continuation);
        this.this$0 = chatRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getMessagesUpToTimestamp((String) null, 0, this);
    }
}
