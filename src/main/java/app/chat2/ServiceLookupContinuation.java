/*
 * Holds the resume state of a suspended AuthRepository.getReferral call. When resumed it stores
 * the value, flags label and calls getReferral again with itself.
 */
package app.chat2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceLookupContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AuthRepository service;

    public ServiceLookupContinuation(AuthRepository authRepository, Continuation continuation) {
        super(continuation);
        this.service = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, marking this pass as a resumption.
        this.label |= Integer.MIN_VALUE;
        AuthRepository authRepository = this.service;
        Object obj2 = authRepository.getReferral(this);
        // The suspended marker propagates unchanged; any other result goes through x5.m_2.box.
        return obj2 == CoroutineSingletons.COROUTINE_SUSPENDED ? obj2 : x5.m_2.box(obj2);
    }
}
