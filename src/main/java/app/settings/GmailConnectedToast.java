/*
 * Coroutine body that shows a short toast on the view model's application context announcing a
 * Gmail connection, together with the captured account's email. create copies the view model and
 * account onto a new continuation, and invoke runs that copy with Unit; nothing suspends.
 */
package app.settings;

import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class GmailConnectedToast extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SettingsViewModel viewModel;
    /**
     * May be null; the toast is still shown in that case.
     */
    public final GoogleSignInAccount account;

    public GmailConnectedToast(SettingsViewModel viewModel, GoogleSignInAccount account, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.account = account;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new GmailConnectedToast(this.viewModel, this.account, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GmailConnectedToast) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        GoogleSignInAccount account = this.account;
        // With no account, or an account whose getEmail returns null, the text ends in the word
        // null, as in Gmail connected: null.
        Toast.makeText(this.viewModel.application, "Gmail connected: " + (account != null ? account.getEmail() : null), 0).show();
        return Unit.INSTANCE;
    }
}
