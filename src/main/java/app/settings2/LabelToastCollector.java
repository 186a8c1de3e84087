/*
 * Shows the security screen's error string as a toast through UiHelpers.showToast, then clears
 * that error in the SecurityViewModel's state flow. create copies the captured State, Context and
 * view model into a new instance bound to the given continuation, and invoke runs invokeSuspend
 * once on it. The body never suspends. The notice counterpart follows the same steps but clears
 * the notice slot instead.
 */
package app.settings2;

import android.content.Context;

import java.util.List;

import security.SecurityUiState;
import security.SecurityViewModel;

public final class LabelToastCollector extends D5.j_2 implements K5.d_2 {
    public final Context $context;
    public final SecurityViewModel $repository;
    public final androidx.compose.runtime.State $state$delegate;
    public LabelToastCollector(androidx.compose.runtime.State mutableState, Context context, SecurityViewModel securityViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$state$delegate = mutableState;
        this.$context = context;
        this.$repository = securityViewModel;
    }

    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new LabelToastCollector(this.$state$delegate, this.$context, this.$repository, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((LabelToastCollector) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(x5.z_2.a);
    }

    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        t3.q_2.G(obj);
        List list = SecuritySettingsScreen.idleLockOptions;
        // A null error means there is nothing to show, and the view model's state is left
        // untouched.
        String string = ((SecurityUiState) this.$state$delegate.getValue()).getError();
        if (string != null) {
            UiHelpers.showToast(this.$context, string);
            SecurityViewModel securityViewModel = this.$repository;
            kotlinx.coroutines.flow.MutableStateFlow<SecurityUiState> mutableState;
            SecurityUiState value;
            // The loop rereads the flow and retries compareAndSet until no other writer changed
            // the value between the read and the write, so concurrent changes to other fields
            // survive. Only the error slot (twelfth argument) is replaced with null; the notice
            // passes through unchanged.
            do {
                mutableState = securityViewModel.mutableState;
            } while (!mutableState.compareAndSet(value = mutableState.getValue(),
                    value.copy(value.getLoading(), value.getSessions(), value.getThisDeviceId(), value.getHistory(), value.getTotp(), value.getPasskeys(), value.getReferral(), value.getSetupSecret(), value.getSetupUri(), value.getRecoveryCodes(), value.getBusy(), null, value.getNotice())));
        }
        return x5.z_2.a;
    }
}
