/*
 * Coroutine body that shows a fixed short toast confirming that all conversations and history were
 * cleared, using the view model's application context. create binds the captured view model to a
 * new continuation, and invoke runs that copy with Unit; the body never suspends.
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

public final class ClearHistorySuccessToast extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SettingsViewModel viewModel;

    public ClearHistorySuccessToast(SettingsViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearHistorySuccessToast(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ClearHistorySuccessToast) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, so no toast appears in that case.
        ResultKt.throwOnFailure(obj);
        // The text is constant and does not depend on how many items were removed.
        Toast.makeText(this.viewModel.application, "All conversations and history cleared successfully", 0).show();
        return Unit.INSTANCE;
    }
}
