/*
 * Holds the suspended state of the view model's loadTermsDocument call. label records where to
 * resume, and L$0 to L$3 keep its saved locals. invokeSuspend stores the result and calls
 * loadTermsDocument again with null arguments and this object.
 */
package app.auth2;

import java.util.List;

public final class FlowContinuation extends D5.ContinuationImpl {
    public AuthViewModel L$0;
    public String L$1;
    public String L$2;
    public List L$3;
    public Object result;
    public int label;
    public final AuthViewModel this$0;

    public FlowContinuation(AuthViewModel authViewModel, D5.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = authViewModel;
    }

    @Override // D5.ContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadTermsDocument((String) null, (String) null, this);
    }
}
