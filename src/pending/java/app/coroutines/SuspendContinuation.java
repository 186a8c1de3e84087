/*
 * Continuation that belongs to a StateMachine. On resumption it stores the incoming value and
 * hands itself back to the owner's resume method.
 */
package app.coroutines;

import continuation.ContinuationBase;

public final class SuspendContinuation extends ContinuationBase {
    public StateMachine initialState;
    public final StateMachine owner;
    public Object result;
    public int resultState;

    public SuspendContinuation(StateMachine stateMachine, ContinuationBase continuation) {
        super(continuation);
        this.owner = stateMachine;
    }

    @Override // continuation.ContinuationBase
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Setting the sign bit leaves the lower bits of resultState intact. The flag and the
        // result are both stored before owner.resume runs, so that call already sees them.
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.resume(this);
    }
}
