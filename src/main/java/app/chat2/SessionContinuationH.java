/*
 * Resuming keeps the incoming value and re-enters legalDocument with null and this object,
 * returning its result.
 */
package app.chat2;

/**
 * Continuation state for {@link AuthRepository#getLegalDocument}.
 */
public final class SessionContinuationH extends D5.c_2 {
    public AuthRepository L$0;
    public String L$1;
    public int label;
    public Object result;
    public final AuthRepository session;

    public SessionContinuationH(AuthRepository authRepository, D5.c_2 continuation) {
        super(continuation);
        this.session = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // Only the sign bit is set, keeping the step index: label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.session.legalDocument(null, this);
    }
}
