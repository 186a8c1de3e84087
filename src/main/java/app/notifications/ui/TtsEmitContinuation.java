/*
 * Continuation object for MappingCollector.emit. Resuming it stores the result, sets the sign bit
 * of label and calls emit again with a null value and itself.
 */
package app.notifications.ui;

import app.facts.MappingCollector;

public final class TtsEmitContinuation extends D5.c_2 {
    public int label;
    public Object result;
    public final MappingCollector collector;

    public TtsEmitContinuation(MappingCollector collector, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the top bit changes, so a label of 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
