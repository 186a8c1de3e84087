/*
 * Resuming keeps the incoming value and re-enters tryAutoUnlock with this object alone.
 */
package app.chat2;

/**
 * Continuation state for {@link CloudHistoryRepository#tryAutoUnlock}.
 */
public final class RepositoryContinuationF extends D5.c_2 {
    public int label;
    public Object result;
    public final CloudHistoryRepository repository;

    public RepositoryContinuationF(CloudHistoryRepository cloudHistoryRepository, D5.c_2 continuation) {
        super(continuation);
        this.repository = cloudHistoryRepository;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // Only the sign bit is set, keeping the step index: label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.repository.tryAutoUnlock(this);
    }
}
