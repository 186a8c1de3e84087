package app.settings2;

import app.cloudkey.RecoveryFlowKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import security.SecurityViewModel;

/**
 * Loads the security settings once each time the coroutine is launched.
 */
public final class LoadDataCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public final SecurityViewModel viewModel;

  public LoadDataCoroutine(SecurityViewModel securityViewModel, Continuation continuation) {
    super(2, continuation);
    this.viewModel = securityViewModel;
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    return new LoadDataCoroutine(this.viewModel, continuation);
  }

  @Override // Function2
  public final Object invoke(Object obj, Object obj2) {
    // A fresh instance runs its body directly. The body calls loadSecuritySettings and returns
    // without suspending.
    LoadDataCoroutine loadDataCoroutine = (LoadDataCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
    Unit unit = Unit.INSTANCE;
    loadDataCoroutine.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    RecoveryFlowKt.throwOnFailure(obj);
    this.viewModel.loadSecuritySettings();
    return Unit.INSTANCE;
  }
}
