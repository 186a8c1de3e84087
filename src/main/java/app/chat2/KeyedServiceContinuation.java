/*
 * Holds the resume state of a suspended AuthRepository.handleUserChange call. It stores the resume
 * value, flags label and re-enters handleUserChange with null and itself.
 */
package app.chat2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class KeyedServiceContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AuthRepository owner;
    /**
     * The service and key fields are not read or written here.
     */
    public AuthRepository service;
    public String key;

    public KeyedServiceContinuation(AuthRepository service, Continuation completion) {
        super(completion);
        this.owner = service;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label to mark a resumption.
        this.label |= Integer.MIN_VALUE;
        AuthRepository authRepository = this.owner;
        return authRepository.handleUserChange(null, this);
    }
}
