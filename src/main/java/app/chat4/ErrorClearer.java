/*
 * Coroutine body that reads the ChatUiState held in uiState and, when it carries an error, sets
 * errorShown to false. With no error, errorShown keeps its current value. invoke builds a fresh
 * instance through create and runs invokeSuspend on it at once, so each launch holds its own copy
 * of the two state references.
 */
package app.chat4;


public final class ErrorClearer extends D5.j_2 implements K5.d_2 {
    public final androidx.compose.runtime.MutableState uiState;
    public final androidx.compose.runtime.MutableState errorShown;

    public ErrorClearer(androidx.compose.runtime.MutableState uiState, androidx.compose.runtime.MutableState errorShown, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.uiState = uiState;
        this.errorShown = errorShown;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ErrorClearer(uiState, errorShown, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ErrorClearer lambda = (ErrorClearer) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = x5.z_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before any state is read.
        kotlin.ResultKt.throwOnFailure(result);
        // uiState must hold a ChatUiState or this cast throws ClassCastException; the error is
        // checked at the moment the body runs.
        if (((ChatUiState) uiState.getValue()).getError() != null) {
            Boolean bool = Boolean.FALSE;
            errorShown.setValue(bool);
        }
        return x5.z_2.a;
    }
}
