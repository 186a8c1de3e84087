/*
 * Requests a subscription refresh only when the settings state holds no subscription and none is
 * loading. create copies the view model and state holder into a new instance. invoke runs its body
 * at once with Unit.
 */
package app.settings2;

import app.cloudkey.RecoveryFlowKt;
import app.settings.SettingsUiState;
import app.settings.SettingsViewModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RefreshIfIdleCoroutine extends SuspendLambda implements Function2 {
  public final SettingsViewModel presenter;
  public final R.X_2 state;

  public RefreshIfIdleCoroutine(SettingsViewModel settingsViewModel, R.X_2 mutableState, Continuation continuation) {
    super(2, continuation);
    this.presenter = settingsViewModel;
    this.state = mutableState;
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    return new RefreshIfIdleCoroutine(this.presenter, this.state, continuation);
  }

  @Override // Function2
  public final Object invoke(Object obj, Object obj2) {
    RefreshIfIdleCoroutine refreshIfIdleCoroutine = (RefreshIfIdleCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
    Unit unit = Unit.INSTANCE;
    refreshIfIdleCoroutine.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    RecoveryFlowKt.throwOnFailure(obj);
    R.X_2 mutableState = this.state;
    // Both checks read the current value. Example: subscription null and subscriptionLoading false
    // call refreshSubscription. A loaded subscription or a load in progress leaves it alone. The
    // holder must contain a SettingsUiState, or the cast throws.
    if (((SettingsUiState) mutableState.getValue()).subscription == null && !((SettingsUiState) mutableState.getValue()).subscriptionLoading) {
      this.presenter.refreshSubscription();
    }
    return Unit.INSTANCE;
  }
}
