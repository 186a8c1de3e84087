/*
 * Binds a ToggleSwitch to a Boolean state holder and an LlmViewModel, in one of two variants. Each
 * call reads the checked value and gets a change callback remembered in the composer. It passes
 * both to SubscriptionComposables.ToggleSwitch.
 */
package app.settings2;

import app.ui.compose.SubscriptionComposables;
import app.feature.usage.LlmViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SwitchBinding implements Function2 {
  public final int variant;
  public final LlmViewModel viewModel;
  public final R.X_2 checkedState;

  public SwitchBinding(LlmViewModel llmViewModel, R.X_2 mutableState, int i) {
    this.variant = i;
    this.viewModel = llmViewModel;
    this.checkedState = mutableState;
  }

  @Override // Function2
  public final Object invoke(Object obj, Object obj2) {
    Unit unit = Unit.INSTANCE;
    switch (this.variant) {
      case 0:
        R.p_2 composer = (R.p_2) obj;
        // When the low two bits of the flags are 2 and composer.E() is true, only composer.R()
        // runs and no switch is emitted.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.E()) {
          composer.R();
        } else {
          // The holder must contain a non-null Boolean. Null throws on unboxing, and another type
          // throws ClassCastException.
          boolean booleanValue = ((Boolean) this.checkedState.getValue()).booleanValue();
          composer.W(1169574654);
          LlmViewModel llmViewModel = this.viewModel;
          boolean h = composer.h(llmViewModel);
          Object N = composer.N();
          // The callback is a ProjectUiState with index 2, or 3 in the other variant. It is
          // rebuilt when composer.h(viewModel) returns true or N() returns R.l.a; otherwise the
          // stored one is reused.
          if (h || N == R.l.a) {
            N = new app.feature.usage.ProjectUiState(llmViewModel, 2);
            composer.g0(N);
          }
          composer.q(false);
          SubscriptionComposables.ToggleSwitch(booleanValue, (Function1) N, null, false, composer, 0, 12);
        }
        return unit;
      default:
        R.p_2 composer2 = (R.p_2) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer2.E()) {
          composer2.R();
        } else {
          boolean booleanValue2 = ((Boolean) this.checkedState.getValue()).booleanValue();
          composer2.W(1169582999);
          LlmViewModel llmViewModel2 = this.viewModel;
          boolean h2 = composer2.h(llmViewModel2);
          Object N2 = composer2.N();
          if (h2 || N2 == R.l.a) {
            N2 = new app.feature.usage.ProjectUiState(llmViewModel2, 3);
            composer2.g0(N2);
          }
          composer2.q(false);
          SubscriptionComposables.ToggleSwitch(booleanValue2, (Function1) N2, null, false, composer2, 0, 12);
        }
        return unit;
    }
  }
}
