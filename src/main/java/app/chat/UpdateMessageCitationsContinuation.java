/*
 * Continuation frame tied to a ChatRepository, with timestamp, title, content, result and label
 * fields. When resumed, it stores the incoming value in result, sets label's sign bit while
 * keeping its lower bits, and calls updateMessageCitations again with 0, null, null and itself.
 */
package app.chat;

import coroutine.ContinuationFrame;

public final class UpdateMessageCitationsContinuation extends ContinuationFrame {
    public long timestamp;
    public String title;
    public String content;
    public Object result;
    public int label;
    public final ChatRepository this$0;

    public UpdateMessageCitationsContinuation(ChatRepository chatRepository, ContinuationFrame continuation) {
        super(continuation);
        this.this$0 = chatRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.updateMessageCitations(0, null, null, this);
    }
}
