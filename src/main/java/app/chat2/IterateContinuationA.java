/*
 * Resuming keeps the incoming value and re-enters deleteProjectCascade with null and this object;
 * an Iterator field sits beside the step label.
 */
package app.chat2;

import java.util.Iterator;

/**
 * Continuation state for {@link ProjectRepository#deleteProjectCascade}.
 */
public final class IterateContinuationA extends D5.c_2 {
    public ProjectRepository L$0;
    public String L$1;
    public int label;
    public Iterator iterator;
    public Object result;
    public final ProjectRepository cache;

    public IterateContinuationA(ProjectRepository projectRepository, D5.c_2 continuation) {
        super(continuation);
        this.cache = projectRepository;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // Only the sign bit is set, keeping the step index: label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.cache.deleteProjectCascade(null, this);
    }
}
