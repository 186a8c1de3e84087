/*
 * Signs the GmailAuthManager's gmailSignInClient out inside a coroutine, blocking until the
 * sign-out task ends and never letting a failure escape. invoke builds a fresh instance through
 * create and returns its body's result directly. On success that result is the awaited task
 * result; on any exception it is the Integer returned by Log.w.
 */
package app.chat2;

import android.util.Log;

import app.cloudkey.RecoveryFlowKt;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SignOutLambda extends SuspendLambda implements Function2 {
    public final GmailAuthManager manager;

    public SignOutLambda(GmailAuthManager gmailAuthManager, Continuation continuation) {
        super(2, continuation);
        this.manager = gmailAuthManager;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is dropped; only the manager carries over.
        return new SignOutLambda(this.manager, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SignOutLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(obj);
        try {
            // Tasks.await blocks the current thread until the task completes. It throws if the
            // task fails or if it is called on the main thread, and every such throw lands in the
            // catch below.
            Task<Void> signOutTask = manager.gmailSignInClient.signOut();
            return Tasks.await(signOutTask);
        } catch (Exception e) {
            // The failure is logged as a warning, and Log.w's Integer result becomes the return
            // value, so a non-null result here signals that sign-out failed.
            return new Integer(Log.w("GmailAuthManager", "Pre-signout before account picker failed (non-fatal)", e));
        }
    }
}
