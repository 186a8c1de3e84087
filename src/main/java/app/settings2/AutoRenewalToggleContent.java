/*
 * Builds one of two auto-renewal controls inside a Compose composer, chosen by the
 * cancel-at-period-end flag captured at construction. The resume path wraps a SwitchedAction,
 * built from the view model and the resuming state, as the click handler of a PrimaryButton. The
 * cancel path wraps a StateResetAction over the cancelling state as the click handler of an
 * ActionCard. Each handler is cached in the composer's remembered slot, so later recompositions
 * reuse the same object instead of allocating a new one. Every path returns kotlin.Unit.INSTANCE.
 */
package app.settings2;

import app.feature.ai.SubscriptionViewModel;
import app.notifications.ui.SwitchedAction;
import app.settings.StateResetAction;
import app.ui.compose.SubscriptionComposables;

/**
 * Shows "Resume auto-renewal" when $cancelAtPeriodEnd is true, otherwise "Cancel auto-renewal".
 * Either button is enabled while nothing is $loading.
 */
public final class AutoRenewalToggleContent implements K5.d_2 {
    public final boolean $cancelAtPeriodEnd;
    public final boolean $loading;
    public final SubscriptionViewModel $viewModel;
    /**
     * Only handed to the SwitchedAction on the resume path; this class never reads or writes it
     * itself.
     */
    public final androidx.compose.runtime.MutableState $resuming;
    /**
     * Only handed to the StateResetAction on the cancel path; this class never reads or writes it
     * itself.
     */
    public final androidx.compose.runtime.MutableState $cancelling;
    public AutoRenewalToggleContent(boolean cancelAtPeriodEnd, boolean loading, SubscriptionViewModel subscriptionViewModel, androidx.compose.runtime.MutableState mutableState,
                                    androidx.compose.runtime.MutableState mutableState2) {
        this.$cancelAtPeriodEnd = cancelAtPeriodEnd;
        this.$loading = loading;
        this.$viewModel = subscriptionViewModel;
        this.$resuming = mutableState;
        this.$cancelling = mutableState2;
    }

    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        // When the low two bits of obj2 equal 2 and composer.getSkipping() is true, only composer.skipToGroupEnd() runs
        // and neither button is built.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Marker compared against the remembered value: a slot that still holds R.l.a has
            // never been filled, so a handler must be created and stored.
            Object composeRuntimeError = R.l.a;
            if (this.$cancelAtPeriodEnd) {
                // The two groups started in this branch are each ended below, in reverse order.
                composer.startReplaceGroup(847042858);
                boolean enabled = !this.$loading;
                composer.startReplaceGroup(997157364);
                SubscriptionViewModel subscriptionViewModel = this.$viewModel;
                // The resume handler captures the view model, so it is rebuilt whenever
                // changedInstance reports a different instance; without this check, clicks would
                // keep going to the view model captured in the cached handler.
                boolean changedInstance = composer.changedInstance(subscriptionViewModel);
                Object rememberedValue = composer.rememberedValue();
                if (changedInstance || composeRuntimeError == rememberedValue) {
                    rememberedValue = new SwitchedAction(12, subscriptionViewModel, this.$resuming);
                    composer.updateRememberedValue(rememberedValue);
                }
                kotlin.jvm.functions.Function0 function0 = (kotlin.jvm.functions.Function0) rememberedValue;
                composer.endReplaceGroup();
                SubscriptionComposables.PrimaryButton("Resume auto-renewal", function0, null, enabled, false, false, 0, composer, 6, 116);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(847189426);
                boolean enabled = !this.$loading;
                composer.startReplaceGroup(997162092);
                Object rememberedValue2 = composer.rememberedValue();
                // There is no changedInstance check here. The handler is created only when the
                // slot still holds the marker, then kept, even if a later instance of this class
                // carries a different cancelling state object.
                if (composeRuntimeError == rememberedValue2) {
                    rememberedValue2 = new StateResetAction(6, this.$cancelling);
                    composer.updateRememberedValue(rememberedValue2);
                }
                kotlin.jvm.functions.Function0 function02 = (kotlin.jvm.functions.Function0) rememberedValue2;
                composer.endReplaceGroup();
                // ActionCard takes the enabled flag as its sixth argument, whereas PrimaryButton
                // above takes it as its fourth.
                SubscriptionComposables.ActionCard("Cancel auto-renewal", function02, null, false, false, enabled, null, 0, composer, 54, 220);
                composer.endReplaceGroup();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
