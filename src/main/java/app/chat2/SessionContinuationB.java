/*
 * Resuming keeps the incoming value and re-enters moveConversationToProject with two nulls and
 * this object; it also has two String fields and a repository field.
 */
package app.chat2;

import org.json.JSONException;

/**
 * Continuation state for {@link ProjectRepository#moveConversationToProject}.
 */
public final class SessionContinuationB extends D5.c_2 {
    public ProjectRepository L$0;
    public String L$1;
    public String L$2;
    public int label;
    public Object result;
    public final ProjectRepository session;

    public SessionContinuationB(ProjectRepository projectRepository, D5.c_2 continuation) {
        super(continuation);
        this.session = projectRepository;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // Only the sign bit is set, keeping the step index: label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.session.moveConversationToProject(null, null, this);
    }
}
