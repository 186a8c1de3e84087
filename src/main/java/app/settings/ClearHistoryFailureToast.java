/*
 * Coroutine body that shows a short toast on the view model's application context saying that
 * clearing conversations failed, with the captured exception's message appended. create copies the
 * view model and exception onto a new continuation, and invoke runs that copy with Unit; nothing
 * suspends.
 */
package app.settings;

import android.widget.Toast;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearHistoryFailureToast extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SettingsViewModel viewModel;
    public final Exception error;

    public ClearHistoryFailureToast(SettingsViewModel viewModel, Exception error, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.error = error;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearHistoryFailureToast(this.viewModel, this.error, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ClearHistoryFailureToast) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Duration 0 is Toast.LENGTH_SHORT; a null exception message is joined into the text as
        // the word null.
        Toast.makeText(this.viewModel.application, "Failed to clear conversations: " + this.error.getMessage(), 0).show();
        return Unit.INSTANCE;
    }
}
