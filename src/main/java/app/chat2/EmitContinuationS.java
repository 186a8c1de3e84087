/*
 * Saves what is needed to resume MappingCollector.emit: invokeSuspend records the resume value,
 * sets the top bit of label as the resuming flag, and re-enters emit with this continuation,
 * returning whatever emit returns.
 */
package app.chat2;

import app.facts.MappingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuationS extends ContinuationImpl {
    public final /* synthetic */ MappingCollector collector;
    public Object result;
    public int label;

    public EmitContinuationS(MappingCollector mappingCollector, Continuation continuation) {
        super(continuation);
        this.collector = mappingCollector;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
