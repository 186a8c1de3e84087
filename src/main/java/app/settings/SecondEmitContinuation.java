/*
 * Keeps the resume value and label for MappingCollector.emit while that call is suspended, so emit
 * can pick up where it stopped.
 */
package app.settings;

import app.facts.MappingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension state for {@link MappingCollector#emit}.
 */
public final class SecondEmitContinuation extends ContinuationImpl {
    public final MappingCollector collector;
    public int label;
    public Object result;

    public SecondEmitContinuation(MappingCollector mappingCollector, Continuation continuation) {
        super(continuation);
        this.collector = mappingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Raises the sign bit of label and leaves its other bits unchanged, then calls emit again
        // with a null value and this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
