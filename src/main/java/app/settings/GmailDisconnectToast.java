/*
 * Coroutine body that shows a fixed short toast saying Gmail was disconnected and local data
 * deleted, on the view model's application context. create binds the captured view model to a new
 * continuation, and invoke runs that copy with Unit; the body never suspends.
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

public final class GmailDisconnectToast extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SettingsViewModel viewModel;

    public GmailDisconnectToast(SettingsViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new GmailDisconnectToast(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GmailDisconnectToast) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The toast only reports the outcome; this body deletes nothing itself, and a failed
        // resume value is rethrown before the toast appears.
        ResultKt.throwOnFailure(obj);
        Toast.makeText(this.viewModel.application, "Gmail disconnected and local data deleted", 0).show();
        return Unit.INSTANCE;
    }
}
