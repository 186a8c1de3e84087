/*
 * Coroutine body that starts a LoadEmails job for a SettingsViewModel and gives that job a
 * StateSetterLambda built over a Compose MutableState. invokeSuspend does not suspend or wait. It
 * builds the lambda with kind 6, hands a new LoadEmails to U5.C_2.x together with T_2.j of the
 * view model, and returns x5.z_2.a at once.
 */
package app.settings2;

import app.cloudkey.RecoveryFlowKt;
import app.notifications.ui.StateSetterLambda;
import app.settings.LoadEmails;
import app.settings.SettingsViewModel;

public final class ChatLoadCoroutine extends D5.j_2 implements K5.d_2 {
    public final androidx.compose.runtime.MutableState stateRef;
    public final SettingsViewModel viewModel;

    public ChatLoadCoroutine(SettingsViewModel settingsViewModel, androidx.compose.runtime.MutableState stateRef, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.viewModel = settingsViewModel;
        this.stateRef = stateRef;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Both the view model and stateRef are carried into each new instance, so every run writes
        // through the same MutableState.
        return new ChatLoadCoroutine(this.viewModel, this.stateRef, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completionArg) {
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) completionArg;
        return ((ChatLoadCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, completion)).invokeSuspend(x5.z_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(result);
        StateSetterLambda stateSetterLambda = new StateSetterLambda(6, this.stateRef);
        SettingsViewModel settingsViewModel = this.viewModel;
        // getClass throws NullPointerException when viewModel is null, so that case fails before
        // anything is passed to U5.C_2.x.
        settingsViewModel.getClass();
        U5.C_2.x(androidx.lifecycle.T_2.j(settingsViewModel), null, null, new LoadEmails(settingsViewModel, stateSetterLambda, null), 3);
        return x5.z_2.a;
    }
}
