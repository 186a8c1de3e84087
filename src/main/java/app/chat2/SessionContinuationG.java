/*
 * Resuming keeps the incoming value and re-enters generateTitle with null and this object; besides
 * label it has String, Set and List fields.
 */
package app.chat2;

import java.util.List;
import java.util.Set;

/**
 * Continuation state for {@link ConversationRepository#generateTitle}.
 */
public final class SessionContinuationG extends D5.c_2 {
    public ConversationRepository L$0;
    public String L$1;
    public Set L$2;
    public List L$3;
    public int label;
    public Object result;
    public final ConversationRepository session;

    public SessionContinuationG(ConversationRepository conversationRepository, D5.c_2 continuation) {
        super(continuation);
        this.session = conversationRepository;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // Only the sign bit is set, keeping the step index: label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.session.generateTitle(null, this);
    }
}
