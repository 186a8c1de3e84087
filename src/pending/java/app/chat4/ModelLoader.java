package app.chat4;

import app.cloudkey.ResultUtils;

/**
 * When isAvailable is true, starts a VoiceQuotaCheck for the active thread once per run. The new
 * job is kept in quotaJob.
 */
public final class ModelLoader extends D5.j_2 implements K5.d_2 {
    public final RealtimeVoiceViewModel vm;
    public final R.X_2 isAvailable;
    public final R.X_2 uiState;

    public ModelLoader(RealtimeVoiceViewModel vm, R.X_2 isAvailable, R.X_2 uiState, B5.d_2 continuation) {
        super(2, continuation);
        this.vm = vm;
        this.isAvailable = isAvailable;
        this.uiState = uiState;
    }

    @Override
    public final B5.d_2 create(Object value, B5.d_2 continuation) {
        R.X_2 isAvailable = this.isAvailable;
        R.X_2 uiState = this.uiState;
        return new ModelLoader(vm, isAvailable, uiState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ModelLoader lambda = (ModelLoader) create((U5.A) scope, (B5.d_2) completion);
        x5.z_2 unit = x5.z_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C5.a_2 suspended = C5.a_2.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(result);
        // Unboxing throws if isAvailable holds null.
        if ((Boolean) isAvailable.getValue()) {
            // activeThreadId is passed to the check as read, even when null.
            String activeThreadId = ((ChatUiState) uiState.getValue()).activeThreadId;
            RealtimeVoiceViewModel vm = this.vm;
            // Replace any running quota check
            U5.s0_2 quotaJob = vm.quotaJob;
            if (quotaJob != null) {
                // The earlier job gets b(null) before the new job replaces it, so only one job
                // stays referenced from quotaJob.
                quotaJob.b(null);
            }
            vm.quotaJob = U5.C_2.x(androidx.lifecycle.T_2.j(vm), null, null,
                    new VoiceQuotaCheck(vm, activeThreadId, null), 3);
        }
        return x5.z_2.a;
    }
}
