/*
 * Resume frame for CloudHistoryRepository.refreshIfStale; invokeSuspend writes only result and
 * label, flagging a resume with label's sign bit, and re-enters refreshIfStale with this frame,
 * leaving its value, text and Mutex fields as they were.
 */
package app.chat2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuationK extends ContinuationImpl {
    public Object value;
    public final /* synthetic */ CloudHistoryRepository repository;
    public String text;
    public Object result;
    public int label;
    public kotlinx.coroutines.sync.Mutex lock;

    public LoadContinuationK(CloudHistoryRepository cloudHistoryRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = cloudHistoryRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.refreshIfStale(this);
    }
}
