/*
 * Holds the resume point for a MappingCollector emit call. invokeSuspend keeps the value it was
 * resumed with, marks label and calls emit again with null and itself.
 */
package app.chat2;

import app.facts.MappingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation that resumes {@link MappingCollector#emit} after a suspension.
 */
public final class CollectorResumeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MappingCollector collector;

    public CollectorResumeContinuation(MappingCollector collector, Continuation completion) {
        super(completion);
        this.collector = collector;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label so that this pass is marked as a resumption.
        this.label |= Integer.MIN_VALUE;
        MappingCollector mappingCollector = this.collector;
        // The return value of emit is passed straight back, including the suspended marker.
        return mappingCollector.emit(null, this);
    }
}
