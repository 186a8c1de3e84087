package app.settings2;

import android.content.Context;

import java.util.List;

import security.SecurityUiState;
import security.SecurityViewModel;

/**
 * Shows the security screen's pending message as a toast, then removes it from the view model
 * state.
 */
public final class MessageToastCollector extends D5.j_2 implements K5.d_2 {
    public final Context $context;
    public final SecurityViewModel $repository;
    public final R.X_2 $state$delegate;
    public MessageToastCollector(R.X_2 mutableState, Context context, SecurityViewModel securityViewModel, B5.d_2 continuation) {
        super(2, continuation);
        this.$state$delegate = mutableState;
        this.$context = context;
        this.$repository = securityViewModel;
    }

    public final B5.d_2 create(Object obj, B5.d_2 continuation) {
        return new MessageToastCollector(this.$state$delegate, this.$context, this.$repository, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((MessageToastCollector) create((U5.A) obj, (B5.d_2) obj2)).invokeSuspend(x5.z_2.a);
    }

    public final Object invokeSuspend(Object obj) {
        C5.a_2 coroutineSingletons = C5.a_2.COROUTINE_SUSPENDED;
        app.cloudkey.RecoveryFlowKt.throwOnFailure(obj);
        // The value is unused, but reading the static field still runs SecuritySettingsScreen's
        // static initialization if it has not run yet.
        List list = SecuritySettingsScreen.idleLockOptions;
        String string = ((SecurityUiState) this.$state$delegate.getValue()).message;
        // A null message shows nothing and writes no state.
        if (string != null) {
            UiHelpers.showToast(this.$context, string);
            SecurityViewModel securityViewModel = this.$repository;
            X5.i0_2 mutableState;
            Object value;
            // Each copy is built from the value read in the same pass, so if another thread
            // changes the state between read and write, the write fails and the loop retries
            // instead of overwriting that change.
            do {
                mutableState = securityViewModel.mutableState;
            } while (!mutableState.compareAndSet(value = mutableState.getValue(),
                    SecurityUiState.copy((SecurityUiState) value, false, null, null, null, null, null, null, null, null, null, false, null, null, 4095)));
        }
        return x5.z_2.a;
    }
}
