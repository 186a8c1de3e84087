/*
 * Resuming keeps the incoming value and re-enters truncateMessages with two nulls and this object;
 * its fields include a Mutex and two Strings.
 */
package app.chat2;

/**
 * Continuation state for {@link CloudHistoryRepository#truncateMessages}.
 */
public final class RepositoryContinuationC extends D5.c_2 {
    public Object L$0;
    public String L$1;
    public String L$2;
    public kotlinx.coroutines.sync.Mutex L$3;
    public int label;
    public Object result;
    public final CloudHistoryRepository repository;

    public RepositoryContinuationC(CloudHistoryRepository cloudHistoryRepository, D5.c_2 continuation) {
        super(continuation);
        this.repository = cloudHistoryRepository;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // Only the sign bit is set, keeping the step index: label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.repository.truncateMessages(null, null, this);
    }
}
