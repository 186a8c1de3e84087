/*
 * Holds the resume state of a suspended AuthRepository.getProfile call. Unlike the sibling
 * continuations it names its fields value and state. On resumption it stores the value, marks
 * state and calls getProfile again with itself.
 */
package app.chat2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WrappedResultContinuation extends ContinuationImpl {
    public Object value;
    public int state;
    public final AuthRepository owner;
    /**
     * Not read or written in this class.
     */
    public AuthRepository service;

    public WrappedResultContinuation(AuthRepository service, Continuation completion) {
        super(completion);
        this.owner = service;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Sets the sign bit of state to mark this pass as a resumption.
        this.state |= Integer.MIN_VALUE;
        AuthRepository authRepository = this.owner;
        Object obj2 = authRepository.getProfile(this);
        // The suspended marker goes back unchanged so the caller suspends too; a finished result
        // is boxed through x5.m_2.box.
        if (obj2 == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return obj2;
        }
        return x5.m_2.box(obj2);
    }
}
