/*
 * Suspension frame for ChatRepository.getLatestMessage that keeps the conversation id across
 * suspension; invokeSuspend saves the resumed value and re-enters getLatestMessage with this
 * frame.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetLatestMessageContinuation extends ContinuationImpl {
    public String conversationId;
    public Object result;
    public final ChatRepository repository;
    public int label;

    public GetLatestMessageContinuation(ChatRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // Bit 31 is ORed in without touching the low bits that hold the resume point.
        this.label |= Integer.MIN_VALUE;
        return this.repository.getLatestMessage(null, this);
    }
}
