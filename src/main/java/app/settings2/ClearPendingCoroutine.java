/*
 * Starts a subscription fetch only when one was requested and none is in progress. The constructor
 * stores the settings view model, a read-only subscription UI state and a mutable pending flag.
 * create copies those three references into a new instance for each continuation. invoke builds
 * that instance and runs its body at once with Unit.
 */
package app.settings2;

import app.feature.ai.SubscriptionUiState;
import app.cloudkey.RecoveryFlowKt;
import app.settings.SettingsViewModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearPendingCoroutine extends D5.j_2 implements K5.d_2 {
  public final SettingsViewModel presenter;
  public final androidx.compose.runtime.State state;
  public final androidx.compose.runtime.MutableState pending;

  public ClearPendingCoroutine(SettingsViewModel settingsViewModel, androidx.compose.runtime.State mutableState, androidx.compose.runtime.MutableState mutableState2, Continuation continuation) {
    super(2, continuation);
    this.presenter = settingsViewModel;
    this.state = mutableState;
    this.pending = mutableState2;
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    return new ClearPendingCoroutine(this.presenter, this.state, this.pending, continuation);
  }

  @Override // Function2
  public final Object invoke(Object obj, Object obj2) {
    ClearPendingCoroutine clearPendingCoroutine = (ClearPendingCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
    Unit unit = Unit.INSTANCE;
    clearPendingCoroutine.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    RecoveryFlowKt.throwOnFailure(obj);
    androidx.compose.runtime.State mutableState = this.state;
    // Both conditions must hold. A loading state leaves pending untouched, so a later run can
    // still act. Example: loading false and pending true give pending false and one
    // fetchSubscription call. Loading true does nothing.
    if (!((SubscriptionUiState) mutableState.getValue()).isLoading()) {
      androidx.compose.runtime.MutableState mutableState2 = this.pending;
      if (((Boolean) mutableState2.getValue()).booleanValue()) {
        // Pending is cleared before the fetch, so a rerun that sees the same idle state finds
        // false and does not fetch twice.
        mutableState2.setValue(Boolean.FALSE);
        this.presenter.fetchSubscription();
      }
    }
    return Unit.INSTANCE;
  }
}
