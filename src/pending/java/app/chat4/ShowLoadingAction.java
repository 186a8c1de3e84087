/*
 * Sets loading to true, then passes a new RetryLoop for requestId and options to U5.C_2.x on the
 * stored scope.
 */
package app.chat4;

public final class ShowLoadingAction implements K5.a_2 {
    public final U5.A scope;
    public final R.X_2 loading;
    public final int requestId;
    public final D.B_2 options;

    public ShowLoadingAction(U5.A coroutineScope, R.X_2 mutableState, int i, D.B_2 state) {
        this.scope = coroutineScope;
        this.loading = mutableState;
        this.requestId = i;
        this.options = state;
    }

    @Override
    public final Object invoke() {
        // The flag is set before the RetryLoop is handed over, so it is already true when that
        // work begins.
        this.loading.setValue(Boolean.TRUE);
        RetryLoop retryLoop = new RetryLoop(this.requestId, null, this.options);
        U5.C_2.x(this.scope, null, null, retryLoop, 3);
        return x5.z_2.a;
    }
}
