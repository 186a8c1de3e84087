/*
 * Resume frame for ChatRepository2.checkAvailability: invokeSuspend keeps the resumed value in
 * result, sets label's sign bit and re-enters checkAvailability with this frame, returning its
 * outcome directly; savedRepository is not touched here.
 */
package app.chat2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContinuationN extends ContinuationImpl {
    public int label;
    public Object result;
    public final /* synthetic */ ChatRepository2 repository;
    public ChatRepository2 savedRepository;

    public SyncContinuationN(ChatRepository2 chatRepository2, ContinuationImpl continuation) {
        super(continuation);
        this.repository = chatRepository2;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.checkAvailability(this);
    }
}
