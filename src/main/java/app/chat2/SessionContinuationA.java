/*
 * Resuming keeps the incoming value and re-enters createConversation with null and this object,
 * returning its result.
 */
package app.chat2;

/**
 * Continuation state for {@link ConversationRepository#createConversation}.
 */
public final class SessionContinuationA extends D5.c_2 {
    public String L$0;
    public int label;
    public Object result;
    public final ConversationRepository session;

    public SessionContinuationA(ConversationRepository conversationRepository, D5.c_2 continuation) {
        super(continuation);
        this.session = conversationRepository;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // Only the sign bit is set, keeping the step index: label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.session.createConversation(null, this);
    }
}
