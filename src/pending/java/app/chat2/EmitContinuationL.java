/*
 * Resume frame for the emit call of a P.i_2 collector: invokeSuspend records the resumed value,
 * sets label's sign bit and re-enters emit with this frame, returning its result directly.
 */
package app.chat2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuationL extends ContinuationImpl {
    public Object result;
    public final /* synthetic */ P.i_2 collector;
    public int label;

    public EmitContinuationL(P.i_2 collector, Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
