/*
 * Coroutine body that passes a new PollingJob for its StatusViewModel to U5.C_2.x, together with
 * T_2.j of the view model, and returns x5.z_2.a right away. It neither waits on nor keeps whatever
 * U5.C_2.x returns, so nothing in this class can stop that job later.
 */
package app.settings2;

import app.cloudkey.RecoveryFlowKt;
import app.facts.PollingJob;
import app.facts.StatusViewModel;

public final class ContactsLoadCoroutine extends D5.j_2 implements K5.d_2 {
    public final StatusViewModel viewModel;

    public ContactsLoadCoroutine(StatusViewModel viewModel, B5.d_2 completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final B5.d_2 create(Object value, B5.d_2 completion) {
        return new ContactsLoadCoroutine(this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completionArg) {
        B5.d_2 completion = (B5.d_2) completionArg;
        return ((ContactsLoadCoroutine) create((U5.A) scope, completion)).invokeSuspend(x5.z_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C5.a_2 coroutineSingletons = C5.a_2.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(result);
        StatusViewModel statusViewModel = this.viewModel;
        U5.C_2.x(androidx.lifecycle.T_2.j(statusViewModel), null, null, new PollingJob(statusViewModel, null), 3);
        return x5.z_2.a;
    }
}
