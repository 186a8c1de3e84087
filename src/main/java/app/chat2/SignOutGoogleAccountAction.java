/*
 * Signs the user out of Google when a last signed-in account exists, waiting for the sign-out task
 * and then for access revocation, and logging rather than throwing if either fails.
 */
package app.chat2;

import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.tasks.Tasks;

import D5.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

public final class SignOutGoogleAccountAction extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final GmailAuthManager manager;

    public SignOutGoogleAccountAction(GmailAuthManager gmailAuthManager, Continuation continuation) {
        super(2, continuation);
        this.manager = gmailAuthManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is not kept; only the manager carries over to the new instance.
        return new SignOutGoogleAccountAction(this.manager, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((SignOutGoogleAccountAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        GmailAuthManager gmailAuthManager = this.manager;
        // With no stored account there is nothing to sign out, so both tasks are skipped.
        if (GoogleSignIn.getLastSignedInAccount(gmailAuthManager.context) == null) {
            return Unit.INSTANCE;
        }
        try {
            // Tasks.await blocks the current thread and throws if called on the main thread, so
            // this body must run off it; signOut finishes before revokeAccess starts.
            Tasks.await(gmailAuthManager.signInClient.signOut());
            Tasks.await(gmailAuthManager.signInClient.revokeAccess());
        } catch (Exception e) {
            Log.e("GmailAuthManager", "Error signing out", e);
        }
        return Unit.INSTANCE;
    }
}
