/*
 * Resuming keeps the incoming value and re-enters saveProject with three nulls and this object,
 * returning its result.
 */
package app.chat2;

/**
 * Continuation state for {@link ProjectRepository#saveProject}.
 */
public final class CacheContinuationC extends D5.c_2 {
    public ProjectRepository L$0;
    public int label;
    public Object result;
    public final ProjectRepository cache;

    public CacheContinuationC(ProjectRepository projectRepository, D5.c_2 continuation) {
        super(continuation);
        this.cache = projectRepository;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // Only the sign bit is set, keeping the step index: label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.cache.saveProject(null, null, null, this);
    }
}
