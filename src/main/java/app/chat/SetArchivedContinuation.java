/*
 * Restarts a paused updateFlag call: invokeSuspend saves the value it resumes with and re-enters
 * updateFlag with this frame, whose fields carry the state of that call.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension frame for ConversationRepository.updateFlag. The conversation id and archived flag are kept across
 * suspension.
 */
public final class SetArchivedContinuation extends ContinuationImpl {
    public boolean archived;
    public String conversationId;
    public Object result;
    public final ConversationRepository repository;
    public int label;

    public SetArchivedContinuation(ConversationRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets only the sign bit, so a label of 3 becomes
        // Integer.MIN_VALUE + 3.
        this.label |= Integer.MIN_VALUE;
        return this.repository.updateFlag(null, false, this);
    }
}
