/*
 * Lets a suspended ChatRepository2.offlineAnswer call resume: the incoming value is saved in
 * result, label gets its sign bit as the resume flag, and offlineAnswer runs again with this
 * frame, which also has a field for an OfflineAnswer.
 */
package app.chat2;

import com.ixrovio.rai.data.models.OfflineAnswer;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OfflineAnswerContinuationO extends ContinuationImpl {
    public OfflineAnswer answer;
    public Object result;
    public int label;
    public final /* synthetic */ ChatRepository2 repository;

    public OfflineAnswerContinuationO(ChatRepository2 chatRepository2, ContinuationImpl continuation) {
        super(continuation);
        this.repository = chatRepository2;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.offlineAnswer(this);
    }
}
