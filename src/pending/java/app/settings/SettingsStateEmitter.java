/*
 * One collector class serving four roles chosen by kind: storing an emitted ActivityType, storing
 * an emitted Boolean, refreshing the subscription when none is loaded, or starting an AuthManager
 * when no auth state is held. The two storing roles update the view model's settingsState with
 * compare-and-set loops. The other two read from uiState or authState and ignore the emitted
 * value.
 */
package app.settings;

import androidx.lifecycle.T_2;

import app.speech.ActivityType;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class SettingsStateEmitter implements FlowCollector {

    /**
     * 0 and 1 write state and 2 checks the subscription; every other value takes the default
     * branch.
     */
    public final int kind;

    public final SettingsViewModel viewModel;

    public SettingsStateEmitter(SettingsViewModel settingsViewModel, int i) {
        this.kind = i;
        this.viewModel = settingsViewModel;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        int i = this.kind;
        SettingsViewModel settingsViewModel = this.viewModel;
        switch (i) {
            case 0: {
                // Cast without a check; the value goes in as the sixth copy argument, with a mask
                // pair different from that of kind 1.
                ActivityType activityType = (ActivityType) obj;
                MutableStateFlow mutableStateFlow = settingsViewModel.settingsState;
                Object value;
                SettingsState current;
                do {
                    value = mutableStateFlow.getValue();
                    current = (SettingsState) value;
                } while (!mutableStateFlow.compareAndSet(value, SettingsState.copy$default(current, false, false, false, false, false, activityType, 0, null, 0L, 0L, null, false, false, null, null, false, null, false, false, false, false, false, false, null, null, false, false, null, null, null, false, false, false, false, null, false, null, 0, 0, false, null, null, false, null, null, null, false, false, false, false, null, false, -33, 536870911)));
                return Unit.INSTANCE;
            }
            case 1: {
                // Unboxing a null emission here throws NullPointerException.
                boolean booleanValue = (Boolean) obj;
                MutableStateFlow mutableStateFlow = settingsViewModel.settingsState;
                Object value;
                // Retries until the state it copied from is still current, so a concurrent update
                // is not lost.
                while (!mutableStateFlow.compareAndSet(value = mutableStateFlow.getValue(), SettingsState.copy$default((SettingsState) value, false, false, false, false, false, null, 0, null, 0L, 0L, null, false, false, null, null, false, null, false, false, false, false, false, false, null, null, false, false, null, null, null, false, false, false, false, null, false, null, 0, 0, false, null, null, false, null, null, null, booleanValue, false, false, false, null, false, -1, 528482303))) {
                }
                return Unit.INSTANCE;
            }
            case 2:
                // Only a null currentSubscription triggers a refresh; once a subscription is set,
                // further emissions leave it alone.
                if (((SettingsState) settingsViewModel.uiState.delegate.getValue()).currentSubscription == null) {
                    settingsViewModel.refreshSubscription();
                }
                return Unit.INSTANCE;
            default:
                // AuthManager is handed to U5.C_2.x only while authState holds null; otherwise the
                // emission does nothing.
                if (settingsViewModel.authState.delegate.getValue() == null) {
                    U5.C_2.x(T_2.j(settingsViewModel), null, null, new AuthManager(settingsViewModel, null), 3);
                }
                return Unit.INSTANCE;
        }
    }
}
