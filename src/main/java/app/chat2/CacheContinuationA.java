/*
 * Resuming keeps the incoming value in result and re-enters getProject with null and this object,
 * returning that call's result.
 */
package app.chat2;

/**
 * Continuation state for {@link ProjectRepository#getProject}.
 */
public final class CacheContinuationA extends D5.c_2 {
    public byte[] L$0;
    public int label;
    public Object result;
    public final ProjectRepository cache;

    public CacheContinuationA(ProjectRepository projectRepository, D5.c_2 continuation) {
        super(continuation);
        this.cache = projectRepository;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // Only the sign bit is set, keeping the step index: label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.cache.getProject(null, this);
    }
}
