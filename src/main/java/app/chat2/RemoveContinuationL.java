/*
 * Resume frame for CloudHistoryRepository.refreshEncryptionState: invokeSuspend records the resume
 * value, sets the resume bit in label and re-enters the method with null and this frame; the text
 * and savedRepository fields stay unchanged here.
 */
package app.chat2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RemoveContinuationL extends ContinuationImpl {
    public Object result;
    public CloudHistoryRepository savedRepository;
    public final /* synthetic */ CloudHistoryRepository repository;
    public String text;
    public int label;

    public RemoveContinuationL(CloudHistoryRepository cloudHistoryRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = cloudHistoryRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.refreshEncryptionState(null, this);
    }
}
