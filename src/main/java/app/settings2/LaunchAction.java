package app.settings2;

import app.feature.ai.SubscriptionViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Starts a subscription action, which runs on the view model's own scope.
 */
public final class LaunchAction implements Function0 {
  public final int variant;
  public final SubscriptionViewModel viewModel;

  public LaunchAction(SubscriptionViewModel subscriptionViewModel, int i) {
    this.variant = i;
    this.viewModel = subscriptionViewModel;
  }

  @Override // Function0
  public final Object invoke() {
    // Variant 0 opens the customer portal. Any other value resumes renewal.
    switch (this.variant) {
      case 0:
        SubscriptionViewModel subscriptionViewModel = this.viewModel;
        subscriptionViewModel.openCustomerPortal();
        return Unit.INSTANCE;
      default:
        SubscriptionViewModel subscriptionViewModel2 = this.viewModel;
        subscriptionViewModel2.resumeRenewal();
        return Unit.INSTANCE;
    }
  }
}
