/*
 * Resuming keeps the incoming value and re-enters deleteAllConversations with this object alone;
 * an Iterator field sits beside the step label.
 */
package app.chat2;

import java.util.Iterator;

/**
 * Continuation state for {@link ConversationRepository#deleteAllConversations}.
 */
public final class SessionContinuationF extends D5.c_2 {
    public ConversationRepository L$0;
    public int label;
    public Iterator iterator;
    public Object result;
    public final ConversationRepository owner;

    public SessionContinuationF(ConversationRepository conversationRepository, D5.c_2 continuation) {
        super(continuation);
        this.owner = conversationRepository;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // Only the sign bit is set, keeping the step index: label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.owner.deleteAllConversations(this);
    }
}
