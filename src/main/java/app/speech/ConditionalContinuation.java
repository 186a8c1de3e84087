/*
 * Keeps an emit call resumable after it suspends: invokeSuspend records the value it resumed with
 * and re-enters emit with this same frame.
 */
package app.speech;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspension state of DistinctCollector.emit.
public final class ConditionalContinuation extends ContinuationImpl {
    public DistinctCollector collector;
    public Object result;
    /**
     * state and collector carry emit's locals across a suspension.
     */
    public boolean state;
    public int label;
    public final DistinctCollector this$0;

    public ConditionalContinuation(DistinctCollector distinctCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = distinctCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // With the sign bit set, emit continues from label rather than starting fresh.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(false, this);
    }
}
