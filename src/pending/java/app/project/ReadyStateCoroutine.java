/*
 * Coroutine body that calls open on a ProjectEditorViewModel when initialized is already true and
 * projectStatus is READY, then sets initialized to true. A run with initialized false only sets
 * the flag, so open is reached from the second run onward, provided the status is READY at that
 * point.
 */
package app.project;

import app.chat2.ProjectStatus;
import app.cloudkey.RecoveryFlowKt;

public final class ReadyStateCoroutine extends D5.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ProjectEditorViewModel controller;

    public ReadyStateCoroutine(ProjectEditorViewModel projectEditorViewModel, B5.Continuation continuation) {
        super(2, continuation);
        this.controller = projectEditorViewModel;
    }

    @Override
    public final B5.Continuation create(Object obj, B5.Continuation continuation) {
        return new ReadyStateCoroutine(this.controller, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadyStateCoroutine) create((U5.CoroutineScope) obj, (B5.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        C5.CoroutineSingletons coroutineSingletons = C5.CoroutineSingletons.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(obj);
        ProjectEditorViewModel controller = this.controller;
        // Only re-open after the first run, and only once the project is ready
        if (controller.initialized && controller.projectStatus.state.getValue() == ProjectStatus.READY) {
             controller.open();
        }

        // The flag is written after the check on every run, whatever the status, so a run in a
        // non-READY state still counts as the first one.
        controller.initialized = true;
        return kotlin.Unit.INSTANCE;
    }
}
