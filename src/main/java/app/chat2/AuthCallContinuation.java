/*
 * Resumes GmailAuthManager.getAccountFromIntent after a suspension: invokeSuspend stores the
 * delivered value, then calls that method again with this object as its continuation.
 */
package app.chat2;

public final class AuthCallContinuation extends D5.ContinuationImpl {
    public final GmailAuthManager activity;
    public int label;
    public Object result;

    public AuthCallContinuation(GmailAuthManager gmailAuthManager, D5.ContinuationImpl continuation) {
        super(continuation);
        this.activity = gmailAuthManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flags a resumption for the suspend function's state machine
        this.label |= Integer.MIN_VALUE;
        Object accountFromIntent = this.activity.getAccountFromIntent(null, this);
        // The suspension marker is returned unchanged so callers keep waiting; any other value
        // goes through x5.m_2.box first.
        return accountFromIntent == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? accountFromIntent : x5.m_2.box(accountFromIntent);
    }
}
