package app.schedule.ui;

import app.cloudkey.RecoveryFlowKt;

import x5.Unit;

/**
 * Coroutine body that refreshes the view model once. It has no suspension point.
 */
public final class LoadPresetsCoroutine extends D5.SuspendLambda implements K5.Function2 {
    public final ScheduledTasksViewModel viewModel;

    public LoadPresetsCoroutine(ScheduledTasksViewModel viewModel, B5.Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final B5.Continuation create(Object value, B5.Continuation continuation) {
        return new LoadPresetsCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuationArg) {
        LoadPresetsCoroutine coroutine = (LoadPresetsCoroutine)create((U5.CoroutineScope)scope, (B5.Continuation)continuationArg);
        Unit unit = Unit.a;
        // invokeSuspend runs to completion right here, so invoke always returns Unit and never
        // COROUTINE_SUSPENDED.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C5.CoroutineSingletons coroutineSingletons = C5.CoroutineSingletons.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(result);
        // refresh runs only after throwOnFailure returns for the incoming result.
        this.viewModel.refresh();
        return Unit.a;
    }
}
