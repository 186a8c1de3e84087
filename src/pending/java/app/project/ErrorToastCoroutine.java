/*
 * Coroutine body that shows a short Toast for the notice held in an R.X_2 state, then rewrites the
 * ProjectViewModel's uiStateHolder so the notice is cleared there. The text shown comes from the
 * state holder, while the written copy is built from uiStateHolder's current value. When the
 * notice is null, nothing is shown or written.
 */
package app.project;

import android.content.Context;
import android.widget.Toast;

import app.cloudkey.RecoveryFlowKt;

public final class ErrorToastCoroutine extends D5.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final R.X_2 state;
    public final Context context;
    public final ProjectViewModel viewModel;

    public ErrorToastCoroutine(R.X_2 mutableState, Context context, ProjectViewModel projectViewModel, B5.Continuation continuation) {
        super(2, continuation);
        this.state = mutableState;
        this.context = context;
        this.viewModel = projectViewModel;
    }

    @Override
    public final B5.Continuation create(Object obj, B5.Continuation continuation) {
        ProjectViewModel projectViewModel = this.viewModel;
        // create ignores its first argument, so unlike ProjectFileReader no scope is kept.
        return new ErrorToastCoroutine(this.state, this.context, projectViewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ErrorToastCoroutine) create((U5.CoroutineScope) obj, (B5.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        C5.CoroutineSingletons coroutineSingletons = C5.CoroutineSingletons.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(obj);
        L0.J_2 textStyle2 = ProjectScreens.captionStyle;
        Object value = this.state.getValue();

        // The state's value is cast to ProjectEditorUiState, so any other type there throws
        // ClassCastException.
        String str = ((ProjectEditorUiState) value).notice;

        if (str != null) {
            Context context = this.context;
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(context, str, 0).show();
            ProjectViewModel projectViewModel = this.viewModel;
            // Clear the shown notice
            while (true) {
                X5.i0_2 mutableStateFlow = projectViewModel.uiStateHolder;
                Object value2 = mutableStateFlow.getValue();
                // The mask 255 is binary 11111111, eight low bits set and the ninth clear;
                // ReloadAction passes 383 to the same copy.
                value = ProjectEditorUiState.copy((ProjectEditorUiState) value2, false, null, null, null, false, false, false, null, null, 255);

                // Each retry copies from the value read in that pass, not from the state read
                // before the Toast.
                if (mutableStateFlow.compareAndSet(value2, value)) {
                    break;
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
