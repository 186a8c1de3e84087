/*
 * Resuming keeps the incoming value and re-enters syncConversations with this object alone;
 * alongside the step label it has fields for a Mutex, a Set and three other references.
 */
package app.chat2;

import java.util.Set;

/**
 * Continuation state for {@link CloudHistoryRepository#syncConversations}.
 */
public final class RepositoryContinuationB extends D5.c_2 {
    public CloudHistoryRepository L$0;
    public kotlinx.coroutines.sync.Mutex L$1;
    public Object L$2;
    public Object L$3;
    public Set L$4;
    public int label;
    public Object result;
    public final CloudHistoryRepository repository;

    public RepositoryContinuationB(CloudHistoryRepository cloudHistoryRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = cloudHistoryRepository;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // Only the sign bit is set, keeping the step index: label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.repository.syncConversations(this);
    }
}
