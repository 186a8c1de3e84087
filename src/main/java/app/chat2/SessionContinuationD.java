/*
 * Resuming keeps the incoming value and re-enters clearAll with false and this object, returning
 * its result.
 */
package app.chat2;

/**
 * Continuation state for {@link ConversationRepository#clearAll}.
 */
public final class SessionContinuationD extends D5.c_2 {
    public ConversationRepository L$0;
    public int label;
    public Object result;
    public final ConversationRepository owner;

    public SessionContinuationD(ConversationRepository conversationRepository, D5.c_2 continuation) {
        super(continuation);
        this.owner = conversationRepository;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // Only the sign bit is set, keeping the step index: label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.owner.clearAll(false, this);
    }
}
