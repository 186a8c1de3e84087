package app.settings2;

import app.feature.ai.SubscriptionViewModel;
import app.notifications.ui.SwitchedAction;
import app.settings.StateResetAction;
import app.ui.compose.SubscriptionComposables;

/**
 * Shows "Resume auto-renewal" when $autoRenew is true, otherwise "Cancel auto-renewal". Either
 * button receives the negation of $renewalEnabled.
 */
public final class AutoRenewalToggleContent implements K5.d_2 {
    public final boolean $autoRenew;
    public final boolean $renewalEnabled;
    public final SubscriptionViewModel $viewModel;
    public final R.X_2 $resuming;
    public final R.X_2 $cancelling;
    public AutoRenewalToggleContent(boolean z, boolean z2, SubscriptionViewModel subscriptionViewModel, R.X_2 mutableState,
                                    R.X_2 mutableState2) {
        this.$autoRenew = z;
        this.$renewalEnabled = z2;
        this.$viewModel = subscriptionViewModel;
        this.$resuming = mutableState;
        this.$cancelling = mutableState2;
    }

    public final Object invoke(Object obj, Object obj2) {
        R.p_2 composer = (R.p_2) obj;
        // When the low two bits of obj2 equal 2 and composer.E() is true, only composer.R() runs
        // and neither button is built.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.E()) {
            composer.R();
        } else {
            R.Q_2 composeRuntimeError = R.l.a;
            if (this.$autoRenew) {
                // The two W calls in this branch are each matched by a q(false) below, in reverse
                // order.
                composer.W(847042858);
                boolean z = !this.$renewalEnabled;
                composer.W(997157364);
                SubscriptionViewModel subscriptionViewModel = this.$viewModel;
                boolean changedInstance = composer.h(subscriptionViewModel);
                Object rememberedValue = composer.N();
                // A new SwitchedAction is made only when the view model instance changed or
                // nothing is stored yet. Otherwise the stored one is reused, so the handler keeps
                // its identity across calls.
                if (changedInstance || composeRuntimeError == rememberedValue) {
                    rememberedValue = new SwitchedAction(12, subscriptionViewModel, this.$resuming);
                    composer.g0(rememberedValue);
                }
                K5.a_2 function0 = (K5.a_2) rememberedValue;
                composer.q(false);
                SubscriptionComposables.PrimaryButton("Resume auto-renewal", function0, null, z, false, false, 0, composer, 6, 116);
                composer.q(false);
            } else {
                composer.W(847189426);
                boolean z2 = !this.$renewalEnabled;
                composer.W(997162092);
                Object rememberedValue2 = composer.N();
                // StateResetAction captures only $cancelling, so it is created once and never
                // replaced when the view model changes.
                if (composeRuntimeError == rememberedValue2) {
                    rememberedValue2 = new StateResetAction(6, this.$cancelling);
                    composer.g0(rememberedValue2);
                }
                K5.a_2 function02 = (K5.a_2) rememberedValue2;
                composer.q(false);
                SubscriptionComposables.ActionCard("Cancel auto-renewal", function02, null, false, false, z2, null, 0, composer, 54, 220);
                composer.q(false);
            }
        }
        return x5.z_2.a;
    }
}
