/*
 * Resumes a paused setProjectId call on the stored repository: invokeSuspend records the resumed
 * value in result and calls setProjectId again with this same frame, whose two String fields carry
 * the state of that call.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension frame for ConversationRepository.setProjectId. The conversation id and summary text are kept across
 * suspension.
 */
public final class UpdateSummaryContinuation extends ContinuationImpl {
    public String conversationId;
    public Object result;
    public final ConversationRepository repository;
    public int label;
    public String summary;

    public UpdateSummaryContinuation(ConversationRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only bit 31 is set, so a label of 1 becomes Integer.MIN_VALUE + 1 with its low bits
        // kept.
        this.label |= Integer.MIN_VALUE;
        return this.repository.setProjectId(null, null, this);
    }
}
