/*
 * Resuming keeps the incoming value and re-enters acceptLegal with two nulls and this object.
 */
package app.chat2;

/**
 * Continuation state for {@link AuthRepository#acceptLegal};
 * a finished call's value is wrapped in a result.
 */
public final class RepositoryContinuationG extends D5.c_2 {
    public AuthRepository L$0;
    public int label;
    public Object result;
    public final AuthRepository repository;

    public RepositoryContinuationG(AuthRepository authRepository, D5.c_2 continuation) {
        super(continuation);
        this.repository = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // Only the sign bit is set, keeping the step index: label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        Object acceptLegal = this.repository.acceptLegal(null, null, this);
        // The suspension marker passes back untouched so the caller suspends too; only a finished
        // value goes to x5.m_2.box.
        if (acceptLegal == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return acceptLegal;
        }
        return x5.m_2.box(acceptLegal);
    }
}
