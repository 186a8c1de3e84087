/*
 * Resuming keeps the incoming value and re-enters recoverWithKey with null and this object;
 * besides label it has two String and two CloudHistoryRepository fields.
 */
package app.chat2;

/**
 * Continuation state for {@link CloudHistoryRepository#recoverWithKey};
 * a finished call's value is wrapped in a result.
 */
public final class RepositoryContinuationE extends D5.c_2 {
    public String L$0;
    public CloudHistoryRepository L$1;
    public String L$2;
    public CloudHistoryRepository L$3;
    public int label;
    public Object result;
    public final CloudHistoryRepository repository;

    public RepositoryContinuationE(CloudHistoryRepository cloudHistoryRepository, D5.c_2 continuation) {
        super(continuation);
        this.repository = cloudHistoryRepository;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // Only the sign bit is set, keeping the step index: label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        Object recoverWithKey = this.repository.recoverWithKey(null, this);
        // The suspension marker passes back untouched so the caller suspends too; only a finished
        // value goes to x5.m_2.box.
        if (recoverWithKey == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return recoverWithKey;
        }
        return x5.m_2.box(recoverWithKey);
    }
}
