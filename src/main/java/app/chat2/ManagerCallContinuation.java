/*
 * Holds the resume point of a suspended GmailAuthManager.getIdTokenFromIntent call. On resumption
 * it stores the value, marks label and calls the method again with null and itself.
 */
package app.chat2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ManagerCallContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final GmailAuthManager manager;

    public ManagerCallContinuation(GmailAuthManager manager, Continuation continuation) {
        super(continuation);
        this.manager = manager;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label before re-entering.
        this.label |= Integer.MIN_VALUE;
        GmailAuthManager gmailAuthManager = this.manager;
        Object obj2 = gmailAuthManager.getIdTokenFromIntent(null, this);
        // The suspended marker is returned unchanged so suspension propagates; any other result is
        // passed through x5.m_2.box.
        return obj2 == CoroutineSingletons.COROUTINE_SUSPENDED ? obj2 : x5.m_2.box(obj2);
    }
}
