/*
 * Composes two ActionCards for a CloudKeyViewModel, "Change" and "Reset with recovery key", each
 * enabled by its own constructor flag. Each click handler is a DispatchAction over the view model,
 * with code 2 for Change and 3 for Reset. Each handler is cached in the composer's remembered slot
 * inside its own replace group. When the low two bits of the second argument equal 2 and the
 * composer reports skipping, both cards are skipped together.
 */
package app.settings2;

import app.cloudkey.CloudKeyViewModel;
import app.project.DispatchAction;
import app.ui.compose.SubscriptionComposables;

public final class RenewalButtons implements K5.d_2 {
    public final boolean $canChange;
    public final boolean $canReset;
    public final CloudKeyViewModel $viewModel;
    /**
     * The argument order differs from the field declaration order: view model first, then
     * canChange, then canReset.
     */
    public RenewalButtons(CloudKeyViewModel cloudKeyViewModel, boolean z, boolean z2) {
        this.$viewModel = cloudKeyViewModel;
        this.$canChange = z;
        this.$canReset = z2;
    }

    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            composer.startReplaceGroup(-1797810525);
            CloudKeyViewModel cloudKeyViewModel = this.$viewModel;
            boolean changedInstance = composer.changedInstance(cloudKeyViewModel);
            Object rememberedValue = composer.rememberedValue();
            Object composeRuntimeError = R.l.a;
            // A new DispatchAction is built only when the view model instance changed or the slot
            // still holds the R.l.a marker. Otherwise the card keeps the same handler object
            // across recompositions.
            if (changedInstance || composeRuntimeError == rememberedValue) {
                rememberedValue = new DispatchAction(cloudKeyViewModel, 2);
                composer.updateRememberedValue(rememberedValue);
            }
            kotlin.jvm.functions.Function0 function0 = (kotlin.jvm.functions.Function0) rememberedValue;
            composer.endReplaceGroup();
            // The card call sits outside the replace group, which wraps only the remember step.
            SubscriptionComposables.ActionCard("Change", function0, null, false, false, this.$canChange, null, 0, composer, 6, 220);
            composer.startReplaceGroup(-1797806373);
            // The second handler repeats the instance check because it lives in a separate
            // remembered slot inside its own group.
            boolean changedInstance2 = composer.changedInstance(this.$viewModel);
            Object rememberedValue2 = composer.rememberedValue();
            if (changedInstance2 || composeRuntimeError == rememberedValue2) {
                rememberedValue2 = new DispatchAction(this.$viewModel, 3);
                composer.updateRememberedValue(rememberedValue2);
            }
            kotlin.jvm.functions.Function0 function02 = (kotlin.jvm.functions.Function0) rememberedValue2;
            composer.endReplaceGroup();
            SubscriptionComposables.ActionCard("Reset with recovery key", function02, null, false, false, this.$canReset, null, 0, composer, 6, 220);
        }
        return x5.z_2.a;
    }
}
