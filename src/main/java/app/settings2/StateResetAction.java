package app.settings2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import security.SecurityUiState;
import security.SecurityViewModel;
import security.TotpSetupActionKt;

/**
 * Variant 0 starts TOTP setup. Any other value clears one field of the security UI state.
 */
public final class StateResetAction implements Function0 {
  public final int variant;
  public final SecurityViewModel viewModel;

  public StateResetAction(SecurityViewModel securityViewModel, int i) {
    this.variant = i;
    this.viewModel = securityViewModel;
  }

  @Override // Function0
  public final Object invoke() {
    kotlinx.coroutines.flow.MutableStateFlow<SecurityUiState> stateFlow;
    SecurityUiState value;
    switch (this.variant) {
      case 0:
        // A new setup action (totpSetupAction) is built on every call. No action is reused between clicks.
        this.viewModel.runAction(TotpSetupActionKt.totpSetupAction(this.viewModel));
        return Unit.INSTANCE;
      default:
        // Mask 7679 is 0x1DFF: every bit is set except bit 9. So the copy keeps all current fields
        // except the tenth, which is set to null.
        SecurityViewModel securityViewModel = this.viewModel;
        // Retry until the updated state is stored without a concurrent change
        do {
          stateFlow = securityViewModel.mutableState;
          value = stateFlow.getValue();
        } while (!stateFlow.compareAndSet(value, value.copy(value.getLoading(), value.getSessions(), value.getThisDeviceId(), value.getHistory(), value.getTotp(), value.getPasskeys(), value.getReferral(), value.getSetupSecret(), value.getSetupUri(), null, value.getBusy(), value.getError(), value.getNotice())));
        return Unit.INSTANCE;
    }
  }
}
