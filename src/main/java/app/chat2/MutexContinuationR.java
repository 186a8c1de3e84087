/*
 * Resume frame for CloudHistoryRepository.setSaveChatHistory, with a MutableStateFlow handle
 * field. invokeSuspend re-enters the method with false and this frame; a COROUTINE_SUSPENDED
 * answer is returned as is, and anything else goes through x5.m_2.box first.
 */
package app.chat2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MutexContinuationR extends ContinuationImpl {
    public kotlinx.coroutines.flow.MutableStateFlow handle;
    public Object result;
    public final /* synthetic */ CloudHistoryRepository repository;
    public int label;

    public MutexContinuationR(CloudHistoryRepository cloudHistoryRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = cloudHistoryRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object saveChatHistory = this.repository.setSaveChatHistory(false, this);
        // Only the suspension marker skips x5.m_2.box, so callers can still recognise the pause by
        // identity.
        if (saveChatHistory == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return saveChatHistory;
        }
        return x5.m_2.box(saveChatHistory);
    }
}
