package app.auth2;

/**
 * Saved state for a suspended loadLegalDocs call.
 */
public final class StateContinuation extends D5.ContinuationImpl {
    public Object L$0;
    public int label;
    public final AuthViewModel this$0;

    public StateContinuation(AuthViewModel authViewModel, D5.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = authViewModel;
    }

    @Override // D5.ContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.L$0 = result;
        // Sets the top bit of label before re-entering loadLegalDocs with this object, e.g. 1
        // becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadLegalDocs(this);
    }
}
