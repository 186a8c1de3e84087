/*
 * Zero-argument action over a SettingsViewModel whose effect is chosen by kind, and every branch
 * returns x5.z_2.a. Kind 0 calls refreshUserStats and kind 2 passes a FreeOptInCheckCoroutine to
 * U5.C_2.x with T_2.j of the view model. Kind 1 replaces the settings state with the copy from
 * withDeleteAccountDialog. Kind 3 sets legalAckState to false and then calls resetActionState on
 * the auth repository, and any other kind calls loadVoiceLimits.
 */
package app.settings2;

import app.settings.FreeOptInCheckCoroutine;
import app.settings.SettingsUiState;
import app.settings.SettingsViewModel;

public final class ChatSettingsAction implements K5.a_2 {
    public final int kind;
    public final SettingsViewModel viewModel;

    public ChatSettingsAction(SettingsViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.viewModel.refreshUserStats();
                return x5.z_2.a;
            case 1:
                kotlinx.coroutines.flow.MutableStateFlow settingsState = SettingsActions.settingsState(this.viewModel);
                // Retry until the state update is applied without a concurrent change
                while (true) {
                    Object value = settingsState.getValue();
                    // compareAndSet fails when the flow no longer holds the value just read, and
                    // the loop then rebuilds the dialog state from the fresh value, so a
                    // concurrent writer's change is kept rather than overwritten.
                    if (settingsState.compareAndSet(value, SettingsActions.withDeleteAccountDialog((SettingsUiState) value))) {
                        return x5.z_2.a;
                    }
                }
            case 2:
                SettingsViewModel settingsViewModel2 = this.viewModel;
                settingsViewModel2.getClass();
                U5.C_2.x(androidx.lifecycle.T_2.j(settingsViewModel2), null, null, new FreeOptInCheckCoroutine(settingsViewModel2, null), 3);
                return x5.z_2.a;
            case 3:
                SettingsViewModel settingsViewModel = this.viewModel;
                kotlinx.coroutines.flow.MutableStateFlow mutableStateFlow = SettingsActions.legalAckState(settingsViewModel);
                Boolean valueOf = Boolean.FALSE;
                // getClass throws NullPointerException if legalAckState returned null, before
                // setValue is reached.
                mutableStateFlow.getClass();
                mutableStateFlow.setValue(valueOf);
                SettingsActions.authRepository(settingsViewModel).resetActionState();
                return x5.z_2.a;
            case 4:
                this.viewModel.loadVoiceLimits();
                return x5.z_2.a;
            // Kinds 5 and above do the same as kind 4, so no kind value is rejected.
            case 5:
                this.viewModel.loadVoiceLimits();
                return x5.z_2.a;
            default:
                this.viewModel.loadVoiceLimits();
                return x5.z_2.a;
        }
    }
}
