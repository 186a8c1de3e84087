/*
 * Suspension frame for ConversationRepository.getDao that holds the last resumed value and the
 * label; invokeSuspend re-enters getDao with this frame.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetDaoContinuation extends ContinuationImpl {
    public Object result;
    public final ConversationRepository repository;
    public int label;

    public GetDaoContinuation(ConversationRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only bit 31 is set, and the lower bits keep the resume point.
        this.label |= Integer.MIN_VALUE;
        return this.repository.getDao(this);
    }
}
