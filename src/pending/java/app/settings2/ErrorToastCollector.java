package app.settings2;

import android.content.Context;
import android.widget.Toast;

import app.feature.ai.SubscriptionUiState;
import app.feature.ai.SubscriptionViewModel;

/**
 * Shows the pending subscription error once as a short toast, then clears it in the view model so
 * the same message is not shown again on the next run.
 */
public final class ErrorToastCollector extends D5.j_2 implements K5.d_2 {
    public final Context $context;
    public final SubscriptionViewModel $viewModel;
    public final R.X_2 $state$delegate;
    public ErrorToastCollector(R.X_2 mutableState, Context context, SubscriptionViewModel subscriptionViewModel, B5.d_2 continuation) {
        super(2, continuation);
        this.$state$delegate = mutableState;
        this.$context = context;
        this.$viewModel = subscriptionViewModel;
    }

    public final B5.d_2 create(Object obj, B5.d_2 continuation) {
        return new ErrorToastCollector(this.$state$delegate, this.$context, this.$viewModel, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((ErrorToastCollector) create((U5.A) obj, (B5.d_2) obj2)).invokeSuspend(x5.z_2.a);
    }

    public final Object invokeSuspend(Object obj) {
        C5.a_2 coroutineSingletons = C5.a_2.COROUTINE_SUSPENDED;
        app.cloudkey.RecoveryFlowKt.throwOnFailure(obj);
        String string = ((SubscriptionUiState) this.$state$delegate.getValue()).errorMessage;
        // A null errorMessage means nothing to show, and the view model state is left untouched.
        if (string != null) {
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.$context, string, 0).show();
            SubscriptionViewModel subscriptionViewModel = this.$viewModel;
            X5.i0_2 uiState = subscriptionViewModel.uiState;
            String previousError = ((SubscriptionUiState) uiState.getValue()).errorMessage;
            // The copy is built from the view model's current uiState value, not from the observed
            // state the toast text came from.
            uiState.f(null,
                    SubscriptionUiState.copy((SubscriptionUiState) uiState.getValue(), false, null, null, null, false, null, null, false, null, null, null, null, null, 16127));
        }
        return x5.z_2.a;
    }
}
