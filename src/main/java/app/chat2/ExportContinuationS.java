/*
 * Resume frame for CloudHistoryRepository.setUpEncryption, with fields for a WrappedKeyEnvelope, a
 * ReportDraft, a string and a value. invokeSuspend re-enters the method with null and this frame;
 * a COROUTINE_SUSPENDED marker goes straight back so the caller pauses as well, and a finished
 * result is passed through x5.m_2.box.
 */
package app.chat2;

import app.security.ReportDraft;
import app.security.WrappedKeyEnvelope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ExportContinuationS extends ContinuationImpl {
    public int label;
    public WrappedKeyEnvelope envelope;
    public final /* synthetic */ CloudHistoryRepository repository;
    public ReportDraft params;
    public Object value;
    public Object result;
    public String text;

    public ExportContinuationS(CloudHistoryRepository cloudHistoryRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = cloudHistoryRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object setUpEncryption = this.repository.setUpEncryption(null, this);
        // Compared by identity: only the singleton marker means a pause, and only that case skips
        // x5.m_2.box.
        if (setUpEncryption == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return setUpEncryption;
        }
        return x5.m_2.box(setUpEncryption);
    }
}
