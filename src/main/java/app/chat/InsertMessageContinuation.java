/*
 * Suspension frame for ChatRepository.insertMessage, built on ContinuationFrame, that keeps the
 * MessageEntity being inserted; invokeSuspend stores the resumed value and re-enters insertMessage
 * through this$0.
 */
package app.chat;

import com.ixrovio.rai.data.models.MessageEntity;

import coroutine.ContinuationFrame;

public final class InsertMessageContinuation extends ContinuationFrame {
    public MessageEntity message;
    public Object result;
    public int label;
    public final ChatRepository this$0;

    public InsertMessageContinuation(ChatRepository chatRepository, ContinuationFrame continuation) {
        super(continuation);
        this.this$0 = chatRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set, while the low bits that hold the resume point stay unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.insertMessage((MessageEntity) null, this);
    }
}
