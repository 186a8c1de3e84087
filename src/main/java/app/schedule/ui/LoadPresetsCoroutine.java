/*
 * Wraps a call to the view model's refresh in a coroutine body. invoke builds a fresh instance
 * bound to the same view model and runs its body once with Unit, and that body checks the incoming
 * result before it refreshes.
 */
package app.schedule.ui;

import kotlin.ResultKt;

import kotlin.Unit;

public final class LoadPresetsCoroutine extends D5.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ScheduledEditorViewModel viewModel;

    public LoadPresetsCoroutine(ScheduledEditorViewModel viewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new LoadPresetsCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuationArg) {
        LoadPresetsCoroutine coroutine = (LoadPresetsCoroutine)create((kotlinx.coroutines.CoroutineScope)scope, (kotlin.coroutines.Continuation)continuationArg);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        this.viewModel.refresh();
        return Unit.INSTANCE;
    }
}
