/*
 * Resume point for a suspended call to MultiEmitCollector.emit: it stores the resumed result,
 * flags the label, and re-enters emit with itself as the continuation.
 */
package app.project;

import app.notifications.ui.MultiEmitCollector;

public final class FlowCollectContinuation extends D5.ContinuationImpl {
    public Object result;
    public int label;
    public final MultiEmitCollector flow;

    public FlowCollectContinuation(MultiEmitCollector multiEmitCollector, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.flow = multiEmitCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets only the sign bit and keeps the low bits. For example,
        // label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
