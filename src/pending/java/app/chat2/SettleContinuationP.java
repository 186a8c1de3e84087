package app.chat2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for ChatRepository2.retrieveEmailContext_appRelease.
 */
public final class SettleContinuationP extends ContinuationImpl {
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
        // A static call, so the repository is passed explicitly. The other arguments are not read
        // on resume.
        return ChatRepository2.retrieveEmailContext_appRelease(this.repository, null, false, this);
    }
}
