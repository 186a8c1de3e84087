package app.settings2;

import app.feature.ai.SubscriptionUiState;
import app.feature.ai.SubscriptionViewModel;

/**
 * When the observed state carries a portalUrl, clears the view model error and hands the URL to
 * the stored sender.
 */
public final class MessageForwarder extends D5.j_2 implements K5.d_2 {
    public Object L$0;
    public final D0.k0_2 $store;
    public final SubscriptionViewModel $viewModel;
    public final R.X_2 $state$delegate;
    public MessageForwarder(R.X_2 mutableState, SubscriptionViewModel subscriptionViewModel,
                     D0.k0_2 messageSender, B5.d_2 continuation) {
        super(2, continuation);
        this.$state$delegate = mutableState;
        this.$viewModel = subscriptionViewModel;
        this.$store = messageSender;
    }

    @Override
    public final B5.d_2 create(Object obj, B5.d_2 continuation) {
        MessageForwarder messageForwarder = new MessageForwarder(this.$state$delegate, this.$viewModel, this.$store, continuation);
        // Keeps the scope argument so invokeSuspend can read it back from L$0.
        messageForwarder.L$0 = obj;
        return messageForwarder;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MessageForwarder) create((U5.A) obj, (B5.d_2) obj2)).invokeSuspend(x5.z_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        C5.a_2 coroutineSingletons = C5.a_2.COROUTINE_SUSPENDED;
        app.cloudkey.RecoveryFlowKt.throwOnFailure(obj);
        U5.A coroutineScope = (U5.A) this.L$0;
        String string = ((SubscriptionUiState) this.$state$delegate.getValue()).portalUrl;
        if (string != null) {
            SubscriptionViewModel subscriptionViewModel = this.$viewModel;
            D0.k0_2 messageSender = this.$store;
            // The error is cleared before sending, so it is gone even when the send fails.
            subscriptionViewModel.clearError();
            // Any throwable from the send is caught and passed to toFailure, whose result is
            // dropped, so a failed send is not rethrown.
            try {
                messageSender.a(string);
            } catch (Throwable th) {
                app.cloudkey.RecoveryFlowKt.toFailure(th);
            }
        }
        return x5.z_2.a;
    }
}
