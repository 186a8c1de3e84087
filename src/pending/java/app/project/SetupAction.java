/*
 * Action on a MoveViewModel. Variant 0 builds a MoveSyncCoroutine and passes it to U5.C_2.x. Any
 * other value rewrites stateHolder with ProjectsUiState.copy in a loop that repeats until
 * compareAndSet returns true.
 */
package app.project;

public final class SetupAction implements kotlin.jvm.functions.Function0<Object> {
    public final int variant;
    public final MoveViewModel viewModel;

    public SetupAction(MoveViewModel moveViewModel, int i) {
        this.variant = i;
        this.viewModel = moveViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                MoveViewModel moveViewModel = this.viewModel;
                U5.C_2.x(androidx.lifecycle.T_2.j(moveViewModel), null, null, new MoveSyncCoroutine(moveViewModel, null), 3);
                return kotlin.Unit.INSTANCE;
            default:
                MoveViewModel moveViewModel2 = this.viewModel;
                while (true) {
                    X5.i0_2 mutableStateFlow = moveViewModel2.stateHolder;
                    Object value = mutableStateFlow.getValue();


                    // 23 is binary 10111, with bit 3 clear. Each pass copies from the value read
                    // in that same pass.
                    if (mutableStateFlow.compareAndSet(value, ProjectsUiState.copy((ProjectsUiState) value, false, null, null, null, 23))) {
                        return kotlin.Unit.INSTANCE;
                    }
                }
        }
    }
}
