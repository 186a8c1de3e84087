package app.schedule.ui;

import X5.i0_2;

import x5.Unit;

/**
 * Variant 0 edits the view model state. Any other variant calls updateDraft with null.
 */
public final class ClearErrorLambda implements K5.Function0 {
    public final int variant;
    public final ScheduledTasksViewModel viewModel;

    public ClearErrorLambda(ScheduledTasksViewModel viewModel, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.a;
        switch (this.variant) {
            case 0:
                i0_2 stateFlow;
                Object value;
                // Same retry pattern as the toast notice clear. 4031 is 4095 minus 64, so bit 6 is
                // the one cleared instead of bit 7.
                do {
                    stateFlow = this.viewModel.stateFlow;
                } while (!stateFlow.compareAndSet(value = stateFlow.getValue(),
                        ScheduledTasksUiState.copy((ScheduledTasksUiState) value, false, null, null, null, null, null,
                                null, null, null, null, null, null, 4031)));
                return unit;
            default:
                this.viewModel.updateDraft(null);
                return unit;
        }
    }
}
