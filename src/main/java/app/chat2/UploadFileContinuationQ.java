/*
 * Resume frame for CloudHistoryRepository.ensureSealKeys; invokeSuspend stores the resume value,
 * sets the resume bit in label and re-enters ensureSealKeys with this frame, whose string, byte
 * array, SealKeyPair and repository reference are left unchanged here.
 */
package app.chat2;

import app.security.SealKeyPair;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadFileContinuationQ extends ContinuationImpl {
    public String text;
    public Object result;
    public int label;
    public byte[] bytes;
    public final /* synthetic */ CloudHistoryRepository repository;
    public CloudHistoryRepository savedRepository;
    public SealKeyPair keyPair;

    public UploadFileContinuationQ(CloudHistoryRepository cloudHistoryRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = cloudHistoryRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.ensureSealKeys(this);
    }
}
