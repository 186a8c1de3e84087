/*
 * Shows the security screen's notice string as a toast through UiHelpers.showToast, then clears
 * the notice in the SecurityViewModel's state flow. The coroutine plumbing is the usual pattern:
 * create rebuilds this object with the captured State, Context and view model for the new
 * continuation, and invoke runs invokeSuspend on it once. The error slot is carried over
 * untouched, so this pairs with the collector that clears errors.
 */
package app.settings2;

import android.content.Context;

import java.util.List;

import security.SecurityUiState;
import security.SecurityViewModel;

public final class MessageToastCollector extends D5.j_2 implements K5.d_2 {
    public final Context $context;
    public final SecurityViewModel $repository;
    public final androidx.compose.runtime.State $state$delegate;
    public MessageToastCollector(androidx.compose.runtime.State mutableState, Context context, SecurityViewModel securityViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$state$delegate = mutableState;
        this.$context = context;
        this.$repository = securityViewModel;
    }

    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new MessageToastCollector(this.$state$delegate, this.$context, this.$repository, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((MessageToastCollector) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(x5.z_2.a);
    }

    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        t3.q_2.G(obj);
        List list = SecuritySettingsScreen.idleLockOptions;
        // Only a non-null notice triggers a toast; with null, the state flow is not touched at
        // all.
        String string = ((SecurityUiState) this.$state$delegate.getValue()).getNotice();
        if (string != null) {
            UiHelpers.showToast(this.$context, string);
            SecurityViewModel securityViewModel = this.$repository;
            kotlinx.coroutines.flow.MutableStateFlow<SecurityUiState> mutableState;
            SecurityUiState value;
            // The state is written with compareAndSet, retrying whenever another writer changed
            // the value after it was read, so only the notice is lost and other concurrent updates
            // are kept. The notice is the last copy argument, set to null here; the error is the
            // one before it and is passed through.
            do {
                mutableState = securityViewModel.mutableState;
            } while (!mutableState.compareAndSet(value = mutableState.getValue(),
                    value.copy(value.getLoading(), value.getSessions(), value.getThisDeviceId(), value.getHistory(), value.getTotp(), value.getPasskeys(), value.getReferral(), value.getSetupSecret(), value.getSetupUri(), value.getRecoveryCodes(), value.getBusy(), value.getError(), null)));
        }
        return x5.z_2.a;
    }
}
