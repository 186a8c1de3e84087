/*
 * Resuming keeps the incoming value and re-calls the collector's emit with null and this object,
 * returning emit's result.
 */
package app.chat2;

import app.facts.MappingCollector;

/**
 * Continuation state for the collector's suspending emit call.
 */
public final class EmitContinuationI extends D5.c_2 {
    public Object result;
    public int label;
    public final MappingCollector collector;

    public EmitContinuationI(MappingCollector mappingCollector, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.collector = mappingCollector;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // Only the sign bit is set, keeping the step index: label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
