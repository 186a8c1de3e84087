/*
 * Resume frame for a suspended MultiEmitCollector.emit call. collector is the final object whose
 * emit is re-entered, while emitter and bytes are mutable fields that hold call state between
 * suspension points.
 */
package app.chat;

import app.notifications.ui.MultiEmitCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension frame for MultiEmitCollector.emit. The emitter and byte payload are kept
 * across its suspension points.
 */
public final class EmbeddingContinuation extends ContinuationImpl {
    public MultiEmitCollector emitter;
    public byte[] bytes;
    public Object result;
    public final MultiEmitCollector collector;
    public int label;

    public EmbeddingContinuation(MultiEmitCollector collector, Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting bit 31 keeps the low bits that mark where emit paused, so a label of 2 becomes
        // Integer.MIN_VALUE + 2.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
