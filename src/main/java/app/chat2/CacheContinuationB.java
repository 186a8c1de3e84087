/*
 * Resuming keeps the incoming value and re-enters listProjects with this object alone, returning
 * its result.
 */
package app.chat2;

/**
 * Continuation state for {@link ProjectRepository#listProjects}.
 */
public final class CacheContinuationB extends D5.c_2 {
    public byte[] L$0;
    public com.ixrovio.rai.data.models.WebProjectsResponse L$1;
    public int label;
    public Object result;
    public final ProjectRepository cache;

    public CacheContinuationB(ProjectRepository projectRepository, D5.c_2 continuation) {
        super(continuation);
        this.cache = projectRepository;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // Only the sign bit is set, keeping the step index: label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.cache.listProjects(this);
    }
}
