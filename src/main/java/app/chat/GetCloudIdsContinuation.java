/*
 * Continuation frame tied to a ChatRepository, with result, title and label fields. When resumed,
 * it stores the incoming value in result, sets label's sign bit while keeping its lower bits, and
 * calls getCloudIdsByConversation again with null and itself.
 */
package app.chat;

import coroutine.ContinuationFrame;

public final class GetCloudIdsContinuation extends ContinuationFrame {
    public Object result;
    public String title;
    public int label;
    public final ChatRepository this$0;

    public GetCloudIdsContinuation(ChatRepository chatRepository, ContinuationFrame continuation) {
        super(continuation);
        this.this$0 = chatRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getCloudIdsByConversation((String) null, this);
    }
}
