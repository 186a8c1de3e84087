/*
 * Holds the resume state of a suspended GmailAuthManager.getSignInIntent2 call. It records the
 * resume value, marks label and calls the method again with itself.
 */
package app.chat2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation that resumes {@link GmailAuthManager#getSignInIntent2} after a suspension.
 */
public final class CredentialContinuation extends ContinuationImpl {
    /**
     * Not read or written in this class; only owner is used to re-enter.
     */
    public GmailAuthManager manager;
    public Object result;
    public int label;
    public final GmailAuthManager owner;

    public CredentialContinuation(GmailAuthManager gmailAuthManager, Continuation continuation) {
        super(continuation);
        this.owner = gmailAuthManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label to mark the re-entry as a resumption.
        this.label |= Integer.MIN_VALUE;
        GmailAuthManager gmailAuthManager = this.owner;
        return gmailAuthManager.getSignInIntent2(this);
    }
}
