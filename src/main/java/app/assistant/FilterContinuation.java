/*
 * Keeps a Function1 predicate for MarkEmailReadTool.queryWithRetry; invokeSuspend writes the
 * incoming value to the value field and leaves result alone, then sets label's sign bit and calls
 * queryWithRetry with null and itself.
 */
package app.assistant;

import kotlin.jvm.functions.Function1;

public final class FilterContinuation extends D5.c_2 {
    public Object result;
    public Function1 predicate;
    public Object value;
    public int label;
    public final MarkEmailReadTool owner;

    public FilterContinuation(MarkEmailReadTool markEmailReadTool, D5.c_2 continuation) {
        super(continuation);
        this.owner = markEmailReadTool;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.queryWithRetry(null, this);
    }
}
