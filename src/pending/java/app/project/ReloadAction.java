/*
 * Action on a ProjectViewModel. Variant 0 builds a ProjectSyncCoroutine and hands it to U5.C_2.x.
 * Every other value rewrites uiStateHolder through ProjectEditorUiState.copy, repeating until
 * compareAndSet returns true.
 */
package app.project;

public final class ReloadAction implements kotlin.jvm.functions.Function0<Object> {
    public final int variant;
    public final ProjectViewModel viewModel;

    public ReloadAction(ProjectViewModel projectViewModel, int i) {
        this.variant = i;
        this.viewModel = projectViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                ProjectViewModel projectViewModel = this.viewModel;
                U5.C_2.x(androidx.lifecycle.T_2.j(projectViewModel), null, null, new ProjectSyncCoroutine(projectViewModel, null), 3);
                return kotlin.Unit.INSTANCE;
            default:
                ProjectViewModel projectViewModel2 = this.viewModel;
                while (true) {
                    X5.i0_2 mutableStateFlow = projectViewModel2.uiStateHolder;
                    Object value = mutableStateFlow.getValue();


                    // 383 is binary 101111111, with bit 7 clear, while ErrorToastCoroutine's 255
                    // has bit 8 clear. The two masks therefore differ in which of the nine field
                    // positions has a clear bit.
                    if (mutableStateFlow.compareAndSet(value, ProjectEditorUiState.copy((ProjectEditorUiState) value, false, null, null, null, false, false, false, null, null, 383))) {
                        return kotlin.Unit.INSTANCE;
                    }
                }
        }
    }
}
