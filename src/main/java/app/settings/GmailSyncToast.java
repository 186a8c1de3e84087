/*
 * Coroutine body that shows a short toast on the view model's application context reporting how
 * many emails were synced from Gmail. create copies the view model and count onto a new
 * continuation, and invoke runs that copy with Unit; nothing suspends.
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

public final class GmailSyncToast extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SettingsViewModel viewModel;
    /**
     * Printed as given with no check, so zero or a negative value appears as it is.
     */
    public final int count;

    public GmailSyncToast(SettingsViewModel viewModel, int count, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.count = count;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new GmailSyncToast(this.viewModel, this.count, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GmailSyncToast) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // For a count of 5 the text is Synced 5 emails from Gmail; the word emails stays plural
        // even for a count of 1.
        Toast.makeText(this.viewModel.application, "Synced " + this.count + " emails from Gmail", 0).show();
        return Unit.INSTANCE;
    }
}
