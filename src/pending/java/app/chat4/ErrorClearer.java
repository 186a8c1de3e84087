package app.chat4;

import app.cloudkey.ResultUtils;

/**
 * Checks the chat state once per run. While it holds an error, errorShown is set to false.
 */
public final class ErrorClearer extends D5.j_2 implements K5.d_2 {
    public final R.X_2 uiState;
    public final R.X_2 errorShown;

    public ErrorClearer(R.X_2 uiState, R.X_2 errorShown, B5.d_2 continuation) {
        super(2, continuation);
        this.uiState = uiState;
        this.errorShown = errorShown;
    }

    @Override
    public final B5.d_2 create(Object value, B5.d_2 continuation) {
        return new ErrorClearer(uiState, errorShown, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ErrorClearer lambda = (ErrorClearer) create((U5.A) scope, (B5.d_2) completion);
        x5.z_2 unit = x5.z_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C5.a_2 suspended = C5.a_2.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(result);
        // With no error, errorShown keeps whatever value it had.
        if (((ChatUiState) uiState.getValue()).error != null) {
            Boolean bool = Boolean.FALSE;
            errorShown.setValue(bool);
        }
        return x5.z_2.a;
    }
}
