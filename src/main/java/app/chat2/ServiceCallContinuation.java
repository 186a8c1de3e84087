/*
 * Keeps the resume point of a suspended AuthRepository.legalDocuments call. On resumption it
 * stores the value, marks label and calls legalDocuments again with itself.
 */
package app.chat2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceCallContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AuthRepository service;

    public ServiceCallContinuation(AuthRepository service, Continuation completion) {
        super(completion);
        this.service = service;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label to mark a resumption.
        this.label |= Integer.MIN_VALUE;
        Object obj2 = this.service.legalDocuments(this);
        // The suspended marker goes back untouched; a finished result is first put through
        // x5.m_2.box.
        return obj2 == CoroutineSingletons.COROUTINE_SUSPENDED ? obj2 : x5.m_2.box(obj2);
    }
}
