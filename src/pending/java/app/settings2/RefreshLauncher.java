/*
 * A coroutine body that, each time it runs, passes a new RefreshStatusAction for the
 * FactsViewModel to U5.C_2.x, together with androidx.lifecycle.T_2.j(viewModel). create builds a
 * fresh instance on the given continuation, and invoke runs invokeSuspend on it once. The first
 * argument of invoke is cast to U5.A but not kept.
 */
package app.settings2;

import app.facts.FactsViewModel;
import app.facts.RefreshStatusAction;

public final class RefreshLauncher extends D5.j_2 implements K5.d_2 {
    public final FactsViewModel $viewModel;
    public RefreshLauncher(FactsViewModel factsViewModel, B5.d_2 continuation) {
        super(2, continuation);
        this.$viewModel = factsViewModel;
    }

    public final B5.d_2 create(Object obj, B5.d_2 continuation) {
        return new RefreshLauncher(this.$viewModel, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((RefreshLauncher) create((U5.A) obj, (B5.d_2) obj2)).invokeSuspend(x5.z_2.a);
    }

    public final Object invokeSuspend(Object obj) {
        C5.a_2 coroutineSingletons = C5.a_2.COROUTINE_SUSPENDED;
        app.cloudkey.RecoveryFlowKt.throwOnFailure(obj);
        FactsViewModel factsViewModel = this.$viewModel;
        // The value returned by U5.C_2.x is discarded, so this body keeps no handle to it.
        U5.C_2.x(androidx.lifecycle.T_2.j(factsViewModel), null, null, new RefreshStatusAction(factsViewModel, null), 3);
        return x5.z_2.a;
    }
}
