/*
 * The continuation object for ConversationStateCollector.updateConversationState; its fields keep
 * that method's values while it is suspended.
 */
package app.chat4;

import app.chat2.CloudState;
import kotlin.coroutines.Continuation;

public final class PagerContinuation extends D5.ContinuationImpl {
    public int state;
    public CloudState source;
    public ConversationStateCollector target;
    public Object result;
    public boolean flag;
    public int index;
    public final ConversationStateCollector outer;

    public PagerContinuation(ConversationStateCollector conversationStateCollector, Continuation continuation) {
        super(continuation);
        this.outer = conversationStateCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Saves the resumed value and sets the top bit of state, then calls
        // updateConversationState again with a null first argument and this continuation.
        this.state |= Integer.MIN_VALUE;
        return this.outer.updateConversationState(null, this);
    }
}
