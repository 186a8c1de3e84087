/*
 * Coroutine body that shows a short Toast for the notice in an R.X_2 state holding a
 * ProjectsUiState, then calls MoveViewModel.clearMessage. It parallels ErrorToastCoroutine but
 * leaves the clearing to the view model instead of rewriting a flow itself. With a null notice it
 * does nothing.
 */
package app.project;

import android.content.Context;
import android.widget.Toast;

import app.cloudkey.RecoveryFlowKt;

public final class ToastCoroutine extends D5.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final R.X_2 state;
    public final Context context;
    public final MoveViewModel viewModel;

    public ToastCoroutine(R.X_2 mutableState, Context context, MoveViewModel moveViewModel, B5.Continuation continuation) {
        super(2, continuation);
        this.state = mutableState;
        this.context = context;
        this.viewModel = moveViewModel;
    }

    @Override
    public final B5.Continuation create(Object obj, B5.Continuation continuation) {
        MoveViewModel moveViewModel = this.viewModel;
        // The scope passed to create is dropped; only the stored state, context and view model
        // carry over.
        return new ToastCoroutine(this.state, this.context, moveViewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ToastCoroutine) create((U5.CoroutineScope) obj, (B5.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        C5.CoroutineSingletons coroutineSingletons = C5.CoroutineSingletons.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(obj);
        L0.J_2 textStyle2 = ProjectScreens.captionStyle;
        // The value is read once, so a notice set after this read is not seen by this run.
        Object value = this.state.getValue();

        String str = ((ProjectsUiState) value).notice;

        if (str != null) {
            Context context = this.context;
            Toast.makeText(context, str, 0).show();
            // clearMessage runs only when there was a notice, and only after its Toast has been
            // shown.
            this.viewModel.clearMessage();
        }
        return kotlin.Unit.INSTANCE;
    }
}
