/*
 * A coroutine body that calls the view model's refresh only when enabled is true and the captured
 * state currently holds a report; otherwise it does nothing. create copies the same three captured
 * values into a new instance, and invoke runs that instance's body directly. The body never
 * suspends.
 */
package app.notifications.ui;

import app.cloudkey.RecoveryFlowKt;

// Refreshes the view model when enabled and the screen state holds a report.
public final class ReportRefreshCoroutine extends D5.j_2 implements K5.d_2 {
    public final boolean enabled;
    public final VoiceAssistantViewModel viewModel;
    public final R.X_2 state;

    public ReportRefreshCoroutine(boolean enabled, VoiceAssistantViewModel viewModel, R.X_2 state, B5.d_2 completion) {
        super(2, completion);
        this.enabled = enabled;
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override
    public B5.d_2 create(Object o, B5.d_2 completion) {
        VoiceAssistantViewModel viewModel = this.viewModel;
        R.X_2 state = this.state;
        return new ReportRefreshCoroutine(this.enabled, viewModel, state, completion);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        ReportRefreshCoroutine coroutine = (ReportRefreshCoroutine) create((U5.A) o, (B5.d_2) o1);
        x5.z_2 unit = x5.z_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object o) {
        C5.a_2 suspended = C5.a_2.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(o);
        // enabled is fixed when the coroutine is built, while the report check reads the state
        // each time the body runs.
        if (this.enabled) {
            if (((ReportScreenState) this.state.getValue()).report != null) {
                this.viewModel.refresh();
            }
        }
        return x5.z_2.a;
    }
}
