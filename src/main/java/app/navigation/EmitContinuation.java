/*
 * Continuation for a suspended MappingCollector.emit call that holds the resumed result and an int
 * state.
 */
package app.navigation;

import app.facts.MappingCollector;

public final class EmitContinuation extends D5.c_2 {
    public Object result;
    public int state;
    public final MappingCollector collector;

    public EmitContinuation(MappingCollector mappingCollector, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.collector = mappingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of state and leaves its lower bits unchanged.
        this.state |= Integer.MIN_VALUE;
        // emit gets null as its value, so the resumed value reaches it only through result.
        return this.collector.emit(null, this);
    }
}
