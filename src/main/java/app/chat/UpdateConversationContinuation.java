/*
 * Restarts a suspended updateTitle call on its repository: invokeSuspend writes the resumed value
 * into result and calls updateTitle again with this frame, whose fields carry the state of that
 * call.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension frame for ConversationRepository.updateTitle. The conversation id and title are kept across
 * suspension.
 */
public final class UpdateConversationContinuation extends ContinuationImpl {
    public String conversationId;
    public Object result;
    public final ConversationRepository repository;
    public int label;
    public String title;

    public UpdateConversationContinuation(ConversationRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only bit 31 changes and the resume point stays in the low bits, so a label of 1 becomes
        // Integer.MIN_VALUE + 1.
        this.label |= Integer.MIN_VALUE;
        return this.repository.updateTitle(null, null, this);
    }
}
