/*
 * Restarts the voice quota check for the active thread when isAvailable is true. It reads the
 * active thread id from the ChatUiState in uiState and cancels the view model's current quota job
 * if one exists. It then stores, as the new quota job, what U5.C_2.x returns for a fresh
 * VoiceQuotaCheck. When isAvailable is false nothing is cancelled or started. Because the old job
 * is cancelled before the new one is stored, running this twice leaves only the later check
 * registered on the view model.
 */
package app.chat4;


public final class ModelLoader extends D5.j_2 implements K5.d_2 {
    public final RealtimeVoiceViewModel vm;
    public final androidx.compose.runtime.MutableState isAvailable;
    public final androidx.compose.runtime.MutableState uiState;

    public ModelLoader(RealtimeVoiceViewModel vm, androidx.compose.runtime.MutableState isAvailable, androidx.compose.runtime.MutableState uiState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.vm = vm;
        this.isAvailable = isAvailable;
        this.uiState = uiState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        androidx.compose.runtime.MutableState isAvailable = this.isAvailable;
        androidx.compose.runtime.MutableState uiState = this.uiState;
        return new ModelLoader(vm, isAvailable, uiState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ModelLoader lambda = (ModelLoader) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
        Object unit = x5.z_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // isAvailable must hold a non-null Boolean; unboxing null throws NullPointerException.
        if ((Boolean) isAvailable.getValue()) {
            // The thread id is read once, before the job is replaced, so the new check uses the id
            // current when this body runs.
            String activeThreadId = ((ChatUiState) uiState.getValue()).getActiveThreadId();
            RealtimeVoiceViewModel vm = this.vm;
            // Replace any running quota check
            kotlinx.coroutines.Job quotaJob = vm.getQuotaJob();
            if (quotaJob != null) {
                // cancel(null) cancels without a specific cause.
                quotaJob.cancel(null);
            }
            vm.setQuotaJob(U5.C_2.x(androidx.lifecycle.T_2.j(vm), null, null,
                    new VoiceQuotaCheck(vm, activeThreadId, null), 3));
        }
        return x5.z_2.a;
    }
}
