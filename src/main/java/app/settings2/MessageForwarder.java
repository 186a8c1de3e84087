/*
 * When the subscription state holds a portal URL, clears the view model's error and opens that URL
 * through Compose's UriHandler. create stores the incoming object in L$0 on the new instance
 * before invoke runs invokeSuspend. invokeSuspend casts L$0 back to a CoroutineScope, but nothing
 * is started on that scope. The body never suspends.
 */
package app.settings2;

import app.feature.ai.SubscriptionUiState;
import app.feature.ai.SubscriptionViewModel;

public final class MessageForwarder extends D5.j_2 implements K5.d_2 {
    public Object L$0;
    /**
     * Holds the UriHandler that opens the portal URL.
     */
    public final androidx.compose.ui.platform.UriHandler $store;
    public final SubscriptionViewModel $viewModel;
    public final androidx.compose.runtime.State $state$delegate;
    public MessageForwarder(androidx.compose.runtime.State mutableState, SubscriptionViewModel subscriptionViewModel,
                     androidx.compose.ui.platform.UriHandler messageSender, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$state$delegate = mutableState;
        this.$viewModel = subscriptionViewModel;
        this.$store = messageSender;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        MessageForwarder messageForwarder = new MessageForwarder(this.$state$delegate, this.$viewModel, this.$store, continuation);
        messageForwarder.L$0 = obj;
        return messageForwarder;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MessageForwarder) create(obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(x5.z_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.cloudkey.RecoveryFlowKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.L$0;
        String string = ((SubscriptionUiState) this.$state$delegate.getValue()).getPortalUrl();
        if (string != null) {
            SubscriptionViewModel subscriptionViewModel = this.$viewModel;
            androidx.compose.ui.platform.UriHandler messageSender = this.$store;
            // clearError runs before the open attempt, so it takes effect even when openUri
            // throws.
            subscriptionViewModel.clearError();
            try {
                messageSender.openUri(string);
            } catch (Throwable th) {
                app.cloudkey.RecoveryFlowKt.wrapFailure(th);
            }
        }
        return x5.z_2.a;
    }
}
