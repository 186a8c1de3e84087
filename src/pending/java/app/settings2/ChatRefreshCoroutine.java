/*
 * Coroutine body that reads the SettingsViewModel's auth session once. Only when the session value
 * is null does it pass a ClearDatabaseCoroutine to U5.C_2.x with T_2.j of the view model. With a
 * session present it does nothing, and it returns x5.z_2.a in both cases without suspending.
 */
package app.settings2;

import app.cloudkey.RecoveryFlowKt;
import app.settings.ClearDatabaseCoroutine;
import app.settings.SettingsViewModel;

public final class ChatRefreshCoroutine extends D5.j_2 implements K5.d_2 {
    public final SettingsViewModel viewModel;

    public ChatRefreshCoroutine(SettingsViewModel settingsViewModel, B5.d_2 completion) {
        super(2, completion);
        this.viewModel = settingsViewModel;
    }

    @Override
    public final B5.d_2 create(Object value, B5.d_2 completion) {
        return new ChatRefreshCoroutine(this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completionArg) {
        B5.d_2 completion = (B5.d_2) completionArg;
        // The scope is cast to U5.A only to pass it to create, which discards it, so each run
        // depends on the view model alone.
        return ((ChatRefreshCoroutine) create((U5.A) scope, completion)).invokeSuspend(x5.z_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C5.a_2 coroutineSingletons = C5.a_2.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(result);
        SettingsViewModel settingsViewModel = this.viewModel;
        if (settingsViewModel.authState.session.getValue() == null) {
            U5.C_2.x(androidx.lifecycle.T_2.j(settingsViewModel), null, null, new ClearDatabaseCoroutine(settingsViewModel, null), 3);
        }
        return x5.z_2.a;
    }
}
