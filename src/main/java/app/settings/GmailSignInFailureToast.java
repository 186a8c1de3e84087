/*
 * Coroutine body that shows a long toast on the view model's application context explaining a
 * failed Gmail sign-in. The captured result may be a Result.Failure, whose exception is turned
 * into user-facing text. A fixed fallback message is used when there is no exception or no text.
 * create copies the view model and result onto a new continuation, and invoke runs that copy with
 * Unit.
 */
package app.settings;

import android.widget.Toast;

import app.chat.ui.IconBuilderLambda;
import app.speech.UserFacingErrorKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class GmailSignInFailureToast extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SettingsViewModel viewModel;
    /**
     * Raw boxed result value; only a Result.Failure instance supplies an exception.
     */
    public final Object result;

    public GmailSignInFailureToast(SettingsViewModel viewModel, Object obj, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.result = obj;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new GmailSignInFailureToast(this.viewModel, this.result, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GmailSignInFailureToast) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        SettingsViewModel settingsViewModel = this.viewModel;
        // Failure carried by the sign-in result, if any
        Throwable exceptionOrNull = this.result instanceof Result.Failure ? ((Result.Failure) this.result).exception : null;
        String message;
        // Falls back to the fixed text in two cases: the result is not a failure, or
        // userFacingError returns null for its exception. A successful result, for example, always
        // shows Gmail sign-in failed.
        if (exceptionOrNull == null || (message = UserFacingErrorKt.userFacingError(exceptionOrNull, new IconBuilderLambda(26))) == null) {
            message = "Gmail sign-in failed";
        }
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(settingsViewModel.application, message, 1).show();
        return Unit.INSTANCE;
    }
}
