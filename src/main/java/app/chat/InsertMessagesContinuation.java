/*
 * Continuation frame tied to a ChatRepository, with messages, result and label fields. When
 * resumed, invokeSuspend stores the incoming value in result, sets label's sign bit while keeping
 * its lower bits, and calls insertMessages again with null and this frame.
 */
package app.chat;

import coroutine.ContinuationFrame;

import java.util.List;

public final class InsertMessagesContinuation extends ContinuationFrame {
    public List messages;
    public Object result;
    public int label;
    public final ChatRepository this$0;

    public InsertMessagesContinuation(ChatRepository chatRepository, ContinuationFrame continuation) {
        super(continuation);
        this.this$0 = chatRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.insertMessages(null, this);
    }
}
