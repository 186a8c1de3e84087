package app.settings2;

import android.content.Context;

import java.util.List;

import security.SecurityUiState;
import security.SecurityViewModel;

/**
 * Shows the security screen's pending error as a toast, then removes it from the view model state.
 */
public final class LabelToastCollector extends D5.j_2 implements K5.d_2 {
    public final Context $context;
    public final SecurityViewModel $repository;
    public final R.X_2 $state$delegate;
    public LabelToastCollector(R.X_2 mutableState, Context context, SecurityViewModel securityViewModel, B5.d_2 continuation) {
        super(2, continuation);
        this.$state$delegate = mutableState;
        this.$context = context;
        this.$repository = securityViewModel;
    }

    public final B5.d_2 create(Object obj, B5.d_2 continuation) {
        return new LabelToastCollector(this.$state$delegate, this.$context, this.$repository, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((LabelToastCollector) create((U5.A) obj, (B5.d_2) obj2)).invokeSuspend(x5.z_2.a);
    }

    public final Object invokeSuspend(Object obj) {
        C5.a_2 coroutineSingletons = C5.a_2.COROUTINE_SUSPENDED;
        app.cloudkey.RecoveryFlowKt.throwOnFailure(obj);
        // Unused read, kept for the same static initialization as in MessageToastCollector.
        List list = SecuritySettingsScreen.idleLockOptions;
        String string = ((SecurityUiState) this.$state$delegate.getValue()).error;
        // A null error shows nothing and writes no state.
        if (string != null) {
            UiHelpers.showToast(this.$context, string);
            SecurityViewModel securityViewModel = this.$repository;
            X5.i0_2 mutableState;
            Object value;
            // Retries until compareAndSet succeeds, so concurrent updates are not lost. Only the
            // last copy argument differs from MessageToastCollector.
            do {
                mutableState = securityViewModel.mutableState;
            } while (!mutableState.compareAndSet(value = mutableState.getValue(),
                    SecurityUiState.copy((SecurityUiState) value, false, null, null, null, null, null, null, null, null, null, false, null, null, 6143)));
        }
        return x5.z_2.a;
    }
}
