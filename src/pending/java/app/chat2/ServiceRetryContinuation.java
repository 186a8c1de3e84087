/*
 * Resumes EmailTools.retry: each resumption stores the delivered value in result, marks the label
 * and re-enters retry with null and this object.
 */
package app.chat2;

import app.ui.compose.EmailTools;

public final class ServiceRetryContinuation extends D5.ContinuationImpl {
    public final EmailTools service;
    public int label;
    public Object result;

    public ServiceRetryContinuation(EmailTools emailTools, D5.ContinuationImpl continuation) {
        super(continuation);
        this.service = emailTools;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flags a resumption for the suspend function's state machine
        this.label |= Integer.MIN_VALUE;
        Object retryResult = this.service.retry(null, this);
        // The suspension marker goes back as is; a completed value is wrapped in a new x5.Result.
        return retryResult == C5.CoroutineSingletons.COROUTINE_SUSPENDED ? retryResult : new x5.Result(retryResult);
    }
}
