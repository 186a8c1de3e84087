/*
 * Coroutine body that asks a MoveViewModel to sync project files only when pending is already true
 * and projectStatus is READY, then sets pending to true. If pending was false, a run only sets the
 * flag. So syncing starts from a later run, and only while the status is READY at that moment.
 */
package app.project;

import app.chat2.ProjectStatus;
import app.cloudkey.RecoveryFlowKt;

public final class ReadyFlowCoroutine extends D5.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MoveViewModel viewModel;

    public ReadyFlowCoroutine(MoveViewModel moveViewModel, B5.Continuation continuation) {
        super(2, continuation);
        this.viewModel = moveViewModel;
    }

    @Override
    public final B5.Continuation create(Object obj, B5.Continuation continuation) {
        return new ReadyFlowCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadyFlowCoroutine) create((U5.CoroutineScope) obj, (B5.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        C5.CoroutineSingletons coroutineSingletons = C5.CoroutineSingletons.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(obj);

        MoveViewModel moveViewModel = this.viewModel;
        // Both conditions are read at run time. A run while the status is anything other than
        // READY skips the sync and does not retry it.
        if (moveViewModel.pending && moveViewModel.projectStatus.state.getValue() == ProjectStatus.READY) {
            moveViewModel.syncProjectFiles();
        }

        // The flag is set after the check, so the run that first sets it never syncs.
        moveViewModel.pending = true;
        return kotlin.Unit.INSTANCE;
    }
}
