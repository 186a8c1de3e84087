/*
 * Keeps the result and state for a suspended MappingCollector.emit call, resuming by calling emit
 * again.
 */
package app.chat4;

public final class EmitContinuation extends D5.c_2 {
    public Object result;
    public int state;
    public final MappingCollector owner;

    public EmitContinuation(MappingCollector owner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of state, then re-enters emit with null as its value and this object as
        // its continuation.
        this.state |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
