/*
 * Resuming keeps the incoming value and re-enters confirmDeleteAccount with null and this object,
 * which also has one untyped saved-state field.
 */
package app.chat2;

/**
 * Continuation state for {@link AuthRepository#confirmDeleteAccount};
 * a finished call's value is wrapped in a result.
 */
public final class RepositoryContinuationH extends D5.c_2 {
    public Object L$0;
    public int label;
    public Object result;
    public final AuthRepository repository;

    public RepositoryContinuationH(AuthRepository authRepository, D5.c_2 continuation) {
        super(continuation);
        this.repository = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // Only the sign bit is set, keeping the step index: label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        Object confirmDeleteAccount = this.repository.confirmDeleteAccount(null, this);
        // The suspension marker passes back untouched so the caller suspends too; only a finished
        // value goes to x5.m_2.box.
        if (confirmDeleteAccount == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return confirmDeleteAccount;
        }
        return x5.m_2.box(confirmDeleteAccount);
    }
}
