/*
 * Resume frame for ChatRepository2.checkHealth. invokeSuspend saves the resumed value, sets
 * label's sign bit, re-enters checkHealth with this frame, returns a COROUTINE_SUSPENDED marker
 * unchanged, and passes a finished result through x5.m_2.box.
 */
package app.chat2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WrapContinuationK extends ContinuationImpl {
    public Object result;
    public final /* synthetic */ ChatRepository2 repository;
    public int label;

    public WrapContinuationK(ChatRepository2 chatRepository2, ContinuationImpl continuation) {
        super(continuation);
        this.repository = chatRepository2;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object checkHealth = this.repository.checkHealth(this);
        // Checked first so the pause marker is never handed to x5.m_2.box.
        if (checkHealth == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return checkHealth;
        }
        return x5.m_2.box(checkHealth);
    }
}
