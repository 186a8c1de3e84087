/*
 * Holds the resume state of a suspended ChatRepository2.replyToMessage call. It records the resume
 * value, marks label and re-enters replyToMessage with 0L, null and itself.
 */
package app.chat2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PollContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ChatRepository2 owner;
    /**
     * The fields service, offset and name are not read or written here.
     */
    public ChatRepository2 service;
    public long offset;
    public String name;

    public PollContinuation(ChatRepository2 chatService, Continuation completion) {
        super(completion);
        this.owner = chatService;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label before re-entering.
        this.label |= Integer.MIN_VALUE;
        ChatRepository2 chatRepository2 = this.owner;
        return chatRepository2.replyToMessage(0L, null, this);
    }
}
