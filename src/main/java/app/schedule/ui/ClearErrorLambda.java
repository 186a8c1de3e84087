package app.schedule.ui;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;

/**
 * Variant 0 edits the view model state. Any other variant calls updateDraft with null.
 */
public final class ClearErrorLambda implements kotlin.jvm.functions.Function0<Unit> {
    public final int variant;
    public final ScheduledEditorViewModel viewModel;

    public ClearErrorLambda(ScheduledEditorViewModel viewModel, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 0:
                MutableStateFlow<ScheduledTasksUiState> stateFlow;
                ScheduledTasksUiState value;
                // Same retry pattern as the toast notice clear. The copy keeps every field but error
                // (the one field, bit 6, that the default mask 4031 left out), which it clears.
                do {
                    stateFlow = this.viewModel.getStateFlow();
                } while (!stateFlow.compareAndSet(value = stateFlow.getValue(),
                        value.copy(value.getLoading(), value.getTasks(), value.getRunsToday(), value.getRunsPerDay(), value.getRunning(), value.getBusy(),
                                null, value.getNotice(), value.getTasksMax(), value.getModels(), value.getDefaultModel(), value.getEditor())));
                return unit;
            default:
                this.viewModel.updateDraft(null);
                return unit;
        }
    }
}
