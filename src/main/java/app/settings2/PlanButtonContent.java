/*
 * Supplies the content of a subscription action slot, choosing what to show from a variant and an
 * active flag. target holds a SettingsSections for variant 0 and a SubscriptionViewModel for any
 * other variant. It is cast on every call, so a target of the wrong type throws
 * ClassCastException.
 */
package app.settings2;

import app.ui.compose.SubscriptionComposables;
import app.feature.ai.SubscriptionViewModel;
import app.settings.SettingsSections;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PlanButtonContent implements Function2 {
  public final int variant;
  public final boolean active;
  public final Object target;

  public PlanButtonContent(int i, Object obj, boolean z) {
    this.variant = i;
    this.active = z;
    this.target = obj;
  }

  @Override // Function2
  public final Object invoke(Object obj, Object obj2) {
    switch (this.variant) {
      case 0:
        Composer composer = (Composer) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
          composer.skipToGroupEnd();
        } else {
          boolean z = this.active;
          SettingsSections settingsSections = (SettingsSections) this.target;
          // Each branch opens a replace group with its own key. Toggling active therefore swaps
          // the card for the button instead of reusing the other's slots. Both branches share the
          // endReplaceGroup below.
          if (z) {
            composer.startReplaceGroup(997171536);
            SubscriptionComposables.ActionCard("Change plan", settingsSections.getSubscription(), null, false, false, false, null, 0, composer, 6, 252);
          } else {
            composer.startReplaceGroup(997173868);
            SubscriptionComposables.PrimaryButton("Upgrade", settingsSections.getSubscription(), null, false, false, false, 0, composer, 6, 124);
          }
          composer.endReplaceGroup();
        }
        return Unit.INSTANCE;
      default:
        Composer composer2 = (Composer) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
          composer2.skipToGroupEnd();
        } else {
          // The inverted active flag is handed to ActionCard as its sixth argument.
          boolean z2 = !this.active;
          composer2.startReplaceGroup(997183875);
          SubscriptionViewModel subscriptionViewModel = (SubscriptionViewModel) this.target;
          boolean h = composer2.changedInstance(subscriptionViewModel);
          Object N = composer2.rememberedValue();
          // The LaunchAction is rebuilt only when changedInstance reports a different view model
          // or nothing is remembered yet. Its variant 0 calls openCustomerPortal.
          if (h || N == Composer.Companion.getEmpty()) {
            N = new LaunchAction(subscriptionViewModel, 0);
            composer2.updateRememberedValue(N);
          }
          composer2.endReplaceGroup();
          SubscriptionComposables.ActionCard("Open Stripe Portal", (Function0) N, null, false, false, z2, null, 0, composer2, 6, 220);
        }
        return Unit.INSTANCE;
    }
  }
}
