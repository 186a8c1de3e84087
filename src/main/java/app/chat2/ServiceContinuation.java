/*
 * Resume state for a suspended AuthRepository.logout call. It records the incoming value, sets the
 * sign bit of label and re-enters logout with itself.
 */
package app.chat2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceContinuation extends ContinuationImpl {
    public Object result;
    /**
     * Not read or written in this class.
     */
    public Object extra;
    public int label;
    public final AuthRepository service;

    public ServiceContinuation(AuthRepository authRepository, Continuation continuation) {
        super(continuation);
        this.service = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        AuthRepository authRepository = this.service;
        // logout's result, suspended marker included, is returned unchanged.
        return authRepository.logout(this);
    }
}
