/*
 * Coroutine body that turns the captured exception into user-facing text through
 * UserFacingErrorKt.userFacingError and shows it as a long toast on the view model's application
 * context. create copies the view model and exception onto a new continuation, and invoke runs
 * that copy with Unit; nothing suspends.
 */
package app.settings;

import android.app.Application;
import android.widget.Toast;

import app.chat.ui.IconBuilderLambda;
import app.speech.UserFacingErrorKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ErrorMessageToast extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SettingsViewModel viewModel;
    public final Exception error;

    public ErrorMessageToast(SettingsViewModel viewModel, Exception error, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.error = error;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ErrorMessageToast(this.viewModel, this.error, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ErrorMessageToast) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Application application = this.viewModel.application;
        // A fresh IconBuilderLambda with argument 28 is built on every run and passed along with
        // the error.
        IconBuilderLambda iconBuilder = new IconBuilderLambda(28);
        // Duration 1 is Toast.LENGTH_LONG, unlike the short toasts that print getMessage directly.
        Toast.makeText(application, UserFacingErrorKt.userFacingError(this.error, iconBuilder), 1).show();
        return Unit.INSTANCE;
    }
}
