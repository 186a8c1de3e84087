/*
 * Shows the current notice from a UI state holder as a long toast, then clears it in the view
 * model's state flow. invoke builds a fresh copy of the coroutine with the same holder, context
 * and view model and runs its body once; the body never suspends.
 */
package app.schedule.ui;

import L0.J_2;

import R.X_2;

import X5.i0_2;

import app.cloudkey.RecoveryFlowKt;

import android.content.Context;
import android.widget.Toast;

import kotlin.Unit;

public final class ShowToastCoroutine extends D5.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context context;
    public final X_2 uiState;
    public final ScheduledTasksViewModel viewModel;

    public ShowToastCoroutine(
            X_2 uiState, Context context, ScheduledTasksViewModel viewModel, B5.Continuation continuation) {
        super(2, continuation);
        this.uiState = uiState;
        this.context = context;
        this.viewModel = viewModel;
    }

    @Override
    public final B5.Continuation create(Object value, B5.Continuation continuation) {
        ScheduledTasksViewModel viewModel = this.viewModel;
        return new ShowToastCoroutine(this.uiState, this.context, viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuationArg) {
        ShowToastCoroutine coroutine = (ShowToastCoroutine)create((U5.CoroutineScope)scope, (B5.Continuation)continuationArg);
        Unit unit = Unit.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        String notice;
        C5.CoroutineSingletons coroutineSingletons = C5.CoroutineSingletons.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(result);
        J_2 textStyle = ScheduleScreensKt.labelStyle;
        X_2 state = this.uiState;
        ScheduledTasksUiState currentState =
                (ScheduledTasksUiState)state.getValue();
        notice = currentState.notice;
        // With no notice, nothing is shown or changed. The notice is read from the holder, while
        // the clear acts on viewModel.stateFlow. Duration 1 is Toast.LENGTH_LONG.
        if (notice != null) {
            Context context = this.context;
            Toast.makeText(context, notice, 1).show();
            // Clear the shown notice from the state
            ScheduledTasksViewModel viewModel = this.viewModel;
            i0_2 stateFlow;
            Object value;
            // compareAndSet fails if the flow changed between getValue and the swap, so the loop
            // rereads and retries, and changes others made to other fields survive. Mask 3967 is
            // 4095 minus 128. By the same bit convention as the error clear, only bit 7, the
            // eighth copy argument where notice sits, takes the passed null.
            do {
                stateFlow = viewModel.stateFlow;
            } while (!stateFlow.compareAndSet(value = stateFlow.getValue(),
                    ScheduledTasksUiState.copy((ScheduledTasksUiState) value, false, null, null, null, null, null, null,
                            null, null, null, null, null, 3967)));
        }
        return Unit.a;
    }
}
