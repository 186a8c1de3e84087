/*
 * Continuation frame tied to a ChatRepository, with kind, result and label fields. When resumed,
 * it stores the incoming value in result, sets the sign bit of label while keeping its lower bits,
 * and calls countByKind again with 0 and itself.
 */
package app.chat;

import coroutine.ContinuationFrame;

public final class CountByKindContinuation extends ContinuationFrame {
    public int kind;
    public Object result;
    public int label;
    public final ChatRepository this$0;

    public CountByKindContinuation(ChatRepository chatRepository, ContinuationFrame continuation) {
        super(continuation);
        this.this$0 = chatRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.countByKind(0, this);
    }
}
