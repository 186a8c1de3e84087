package app.settings2;

import app.cloudkey.CloudKeyViewModel;
import app.project.DispatchAction;
import app.ui.compose.SubscriptionComposables;

/**
 * Draws the "Change" and "Reset with recovery key" cards, passing $canChange and $canReset as each
 * card's sixth argument.
 */
public final class RenewalButtons implements K5.d_2 {
    public final boolean $canChange;
    public final boolean $canReset;
    public final CloudKeyViewModel $viewModel;
    public RenewalButtons(CloudKeyViewModel cloudKeyViewModel, boolean z, boolean z2) {
        this.$viewModel = cloudKeyViewModel;
        this.$canChange = z;
        this.$canReset = z2;
    }

    public final Object invoke(Object obj, Object obj2) {
        R.p_2 composer = (R.p_2) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer.E()) {
            composer.R();
        } else {
            composer.W(-1797810525);
            CloudKeyViewModel cloudKeyViewModel = this.$viewModel;
            boolean changedInstance = composer.h(cloudKeyViewModel);
            Object rememberedValue = composer.N();
            R.Q_2 composeRuntimeError = R.l.a;
            // DispatchAction 2 is rebuilt only when the view model instance changes or nothing is
            // stored, so the handler keeps its identity between calls.
            if (changedInstance || composeRuntimeError == rememberedValue) {
                rememberedValue = new DispatchAction(cloudKeyViewModel, 2);
                composer.g0(rememberedValue);
            }
            K5.a_2 function0 = (K5.a_2) rememberedValue;
            composer.q(false);
            SubscriptionComposables.ActionCard("Change", function0, null, false, false, this.$canChange, null, 0, composer, 6, 220);
            // The second card repeats the pattern with its own W key. Its q(false) must come
            // before the card call, as it does for the first card.
            composer.W(-1797806373);
            boolean changedInstance2 = composer.h(this.$viewModel);
            Object rememberedValue2 = composer.N();
            // Same reuse rule as above, this time for DispatchAction 3.
            if (changedInstance2 || composeRuntimeError == rememberedValue2) {
                rememberedValue2 = new DispatchAction(this.$viewModel, 3);
                composer.g0(rememberedValue2);
            }
            K5.a_2 function02 = (K5.a_2) rememberedValue2;
            composer.q(false);
            SubscriptionComposables.ActionCard("Reset with recovery key", function02, null, false, false, this.$canReset, null, 0, composer, 6, 220);
        }
        return x5.z_2.a;
    }
}
