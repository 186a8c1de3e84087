/*
 * Resumes EmailTools.refresh: invokeSuspend keeps the delivered value in result, marks the label
 * and calls refresh again with null and this object.
 */
package app.chat2;

import app.ui.compose.EmailTools;

public final class ServiceRefreshContinuation extends D5.ContinuationImpl {
    public final EmailTools service;
    public int label;
    public Object result;

    public ServiceRefreshContinuation(EmailTools emailTools, D5.ContinuationImpl continuation) {
        super(continuation);
        this.service = emailTools;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flags a resumption for the suspend function's state machine
        this.label |= Integer.MIN_VALUE;
        Object refreshResult = this.service.refresh(null, this);
        // The suspension marker is returned untouched; any other value is wrapped in a new
        // x5.Result.
        return refreshResult == C5.CoroutineSingletons.COROUTINE_SUSPENDED ? refreshResult : new x5.Result(refreshResult);
    }
}
