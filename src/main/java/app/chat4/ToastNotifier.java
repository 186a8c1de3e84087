/*
 * Coroutine body that invoke builds afresh through create for each run. It reads the notice from
 * the ChatUiState in uiState and, if one is set, shows it as a toast using context, then calls
 * vm.clearNotice. With no notice, no toast appears and the view model is not called. The notice is
 * read once, so a notice set after the read waits for the next run.
 */
package app.chat4;

import android.content.Context;
import android.widget.Toast;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

/**
 * Shows the pending notice once per run as a short toast, then clears it from the view model's state
 * (ChatViewModel2.clearNotice).
 */
public final class ToastNotifier extends D5.j_2 implements K5.d_2 {
    public final MutableState uiState;
    public final Context context;
    public final ChatViewModel2 vm;

    public ToastNotifier(MutableState uiState, Context context, ChatViewModel2 vm, Continuation continuation) {
        super(2, continuation);
        this.uiState = uiState;
        this.context = context;
        this.vm = vm;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        ChatViewModel2 vm = this.vm;
        return new ToastNotifier(uiState, context, vm, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ToastNotifier lambda = (ToastNotifier) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // uiState must hold a ChatUiState or this cast throws ClassCastException.
        String notice = ((ChatUiState) uiState.getValue()).getNotice();
        if (notice != null) {
            // Duration 0 is Toast.LENGTH_SHORT; Toast.makeText needs a thread with a Looper, so
            // this body must run on such a thread.
            Toast.makeText(context, notice, 0).show();
            // Clear the notice once shown
            this.vm.clearNotice();
        }
        return Unit.INSTANCE;
    }
}
