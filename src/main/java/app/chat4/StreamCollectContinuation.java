/*
 * Holds resume state for a suspended MultiEmitCollector.emit call, including a FlowCollector slot,
 * and re-enters emit when resumed.
 */
package app.chat4;

import app.notifications.ui.MultiEmitCollector;

public final class StreamCollectContinuation extends D5.c_2 {
    public Object result;
    public int state;
    public kotlinx.coroutines.flow.FlowCollector collector;
    public final MultiEmitCollector owner;

    public StreamCollectContinuation(MultiEmitCollector owner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        // The top bit of state is set first; emit then gets null as its value and this object as
        // its continuation.
        return this.owner.emit(null, this);
    }
}
