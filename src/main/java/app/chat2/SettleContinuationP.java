/*
 * Keeps a paused retrieveEmailContext call resumable: invokeSuspend records the value it is
 * resumed with and re-enters the method with this frame, the sign bit of label marking the call as
 * a resume.
 */
package app.chat2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for ChatRepository2.retrieveEmailContext.
 */
public final class SettleContinuationP extends ContinuationImpl {
    /**
     * The one field besides result, label and repository; this class neither reads nor writes it.
     */
    public int intValue;
    public Object result;
    public int label;
    public final /* synthetic */ ChatRepository2 repository;

    public SettleContinuationP(ChatRepository2 chatRepository2, ContinuationImpl continuation) {
        super(continuation);
        this.repository = chatRepository2;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The arguments are not read on resume.
        return this.repository.retrieveEmailContext(null, false, this);
    }
}
