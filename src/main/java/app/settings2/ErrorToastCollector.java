/*
 * Shows the current subscription error message as a short Toast, then writes a copy of the view
 * model's uiState with the error removed. create copies the captured State, Context and view model
 * into a new instance bound to the given continuation. invoke runs invokeSuspend once on that
 * copy. Nothing in the body suspends, so each run completes in a single call.
 */
package app.settings2;

import android.content.Context;
import android.widget.Toast;

import app.feature.ai.SubscriptionUiState;
import app.feature.ai.SubscriptionViewModel;

public final class ErrorToastCollector extends D5.j_2 implements K5.d_2 {
    public final Context $context;
    public final SubscriptionViewModel $viewModel;
    public final androidx.compose.runtime.State $state$delegate;
    public ErrorToastCollector(androidx.compose.runtime.State mutableState, Context context, SubscriptionViewModel subscriptionViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$state$delegate = mutableState;
        this.$context = context;
        this.$viewModel = subscriptionViewModel;
    }

    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ErrorToastCollector(this.$state$delegate, this.$context, this.$viewModel, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((ErrorToastCollector) create(obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(x5.z_2.a);
    }

    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.cloudkey.RecoveryFlowKt.throwOnFailure(obj);
        // The message comes from the Compose State passed in, not from uiState. The toast
        // therefore shows the State's value, while the clear below applies to whatever uiState
        // holds at that moment.
        String string = ((SubscriptionUiState) this.$state$delegate.getValue()).getErrorMessage();
        if (string != null) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.$context, string, 0).show();
            SubscriptionViewModel subscriptionViewModel = this.$viewModel;
            kotlinx.coroutines.flow.MutableStateFlow<SubscriptionUiState> uiState = subscriptionViewModel.uiState;
            String previousError = ((SubscriptionUiState) uiState.getValue()).getErrorMessage();
            SubscriptionUiState s = uiState.getValue();
            // Every field is copied unchanged except the error slot (ninth argument), which
            // becomes null. This is a plain read followed by setValue, not a compareAndSet loop,
            // so it replaces exactly the state that was read just above.
            uiState.setValue(s.copy(s.isLoading(), s.getPlans(), s.getCurrentPlan(), s.getRenewsAt(), s.getCancelAtPeriodEnd(),
                    s.getScheduledPlan(), s.getScheduledAt(), s.getHasActiveSubscription(), null, s.getCheckoutUrl(),
                    s.getPlanSelected(), s.getVerificationState(), s.getPortalUrl(), s.getNotice()));
        }
        return x5.z_2.a;
    }
}
