/*
 * Resume frame for CloudHistoryRepository.countCloudConversations, which takes no argument besides
 * this frame; invokeSuspend saves the resume value, flags label with its sign bit, and re-enters
 * the method, returning its result unchanged.
 */
package app.chat2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuationO extends ContinuationImpl {
    public Object result;
    public final /* synthetic */ CloudHistoryRepository repository;
    public int label;

    public FetchContinuationO(CloudHistoryRepository cloudHistoryRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = cloudHistoryRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.countCloudConversations(this);
    }
}
