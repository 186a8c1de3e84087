/*
 * Continuation frame tied to a ChatRepository, with conversationId, timestamp, result and label
 * fields. When resumed, invokeSuspend stores the incoming value in result, sets label's sign bit
 * while keeping its lower bits, and calls updateMessageContent again with 0, null and itself.
 */
package app.chat;

import coroutine.ContinuationFrame;

public final class UpdateMessageContentContinuation extends ContinuationFrame {
    public String conversationId;
    public long timestamp;
    public Object result;
    public int label;
    public final ChatRepository this$0;

    public UpdateMessageContentContinuation(ChatRepository chatRepository, ContinuationFrame continuation) {
        super(continuation);
        this.this$0 = chatRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.updateMessageContent(0, (String) null, this);
    }
}
