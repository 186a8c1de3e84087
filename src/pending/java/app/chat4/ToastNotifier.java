package app.chat4;

import android.content.Context;
import android.widget.Toast;

import app.cloudkey.ResultUtils;

/**
 * Shows the pending notice once per run as a short toast, then builds a new view model state that
 * drops it.
 */
public final class ToastNotifier extends D5.j_2 implements K5.d_2 {
    public final R.X_2 uiState;
    public final Context context;
    public final ChatViewModel2 vm;

    public ToastNotifier(R.X_2 uiState, Context context, ChatViewModel2 vm, B5.d_2 continuation) {
        super(2, continuation);
        this.uiState = uiState;
        this.context = context;
        this.vm = vm;
    }

    @Override
    public final B5.d_2 create(Object value, B5.d_2 continuation) {
        ChatViewModel2 vm = this.vm;
        return new ToastNotifier(uiState, context, vm, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ToastNotifier lambda = (ToastNotifier) create((U5.A) scope, (B5.d_2) completion);
        x5.z_2 unit = x5.z_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C5.a_2 suspended = C5.a_2.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(result);
        String notice = ((ChatUiState) uiState.getValue()).notice;
        if (notice != null) {
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(context, notice, 0).show();
            ChatViewModel2 vm = this.vm;
            X5.i0_2 stateFlow;
            Object value;
            // Clear the notice once shown
            do {
                // The compare-and-set is retried until it succeeds. Each attempt copies the latest
                // value, so an update made between the read and the write is kept, not
                // overwritten.
                stateFlow = vm.uiState;
            } while (!stateFlow.compareAndSet(value = stateFlow.getValue(),
                    ChatUiState.copy$default((ChatUiState) value, null, false, false, false, null, false, null, null,
                    null, null, null, null, null, false, null, null, false, false, null, null, null, null, null,
                    false, false, null, null, null, null, null, false, false, null, -524289, 3)));
        }
        return x5.z_2.a;
    }
}
