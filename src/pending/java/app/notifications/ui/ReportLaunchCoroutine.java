/*
 * A coroutine body that checks the captured screen state and, if it holds a report, launches a
 * ReportEntityCoroutine for the view model's current report on a scope obtained from the view
 * model through androidx.lifecycle.T_2.j. create builds a fresh instance from the same view model
 * and state for each run, and invoke runs that instance's body at once. The body never suspends.
 */
package app.notifications.ui;

import app.cloudkey.RecoveryFlowKt;
import com.ixrovio.rai.notifications.data.NotifReportEntity;

// Starts work on the view model's current report when the screen state holds one.
public final class ReportLaunchCoroutine extends D5.j_2 implements K5.d_2 {
    public final VoiceAssistantViewModel viewModel;
    public final R.X_2 state;

    public ReportLaunchCoroutine(VoiceAssistantViewModel viewModel, R.X_2 state, B5.d_2 completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override
    public B5.d_2 create(Object o, B5.d_2 completion) {
        return new ReportLaunchCoroutine(viewModel, state, completion);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        // The first argument must be a U5.A and the second a B5.d_2, or the casts throw.
        ReportLaunchCoroutine coroutine = (ReportLaunchCoroutine) create((U5.A) o, (B5.d_2) o1);
        x5.z_2 unit = x5.z_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object o) {
        C5.a_2 suspended = C5.a_2.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(o);
        // There are two reads: the outer check uses the captured state, while the report actually
        // used comes from viewModel.uiState.h. Both must be non-null for the launch to happen.
        if (((ReportScreenState) state.getValue()).report != null) {
            VoiceAssistantViewModel viewModel = this.viewModel;
            NotifReportEntity report = ((ReportScreenState) viewModel.uiState.h.getValue()).report;
            if (report != null) {
                // The launched coroutine is not awaited; this body returns as soon as it has been
                // started.
                U5.C_2.x(androidx.lifecycle.T_2.j(viewModel), null, null, new ReportEntityCoroutine(viewModel, report, null), 3);
            }
        }
        return x5.z_2.a;
    }
}
