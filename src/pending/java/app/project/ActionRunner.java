/*
 * Runs one of two actions on a ProjectEditorViewModel. Variants 0 and 2 build a
 * ReadyCheckCoroutine and pass it to U5.C_2.x. Variant 1 and any other value rewrite the
 * controller's state through ApplyResult.copy. The rewrite reads the current value, derives a copy
 * from it, and repeats until compareAndSet returns true, so each attempt works from the value read
 * in that same pass.
 */
package app.project;

public final class ActionRunner implements kotlin.jvm.functions.Function0<Object> {
    public final int variant;
    public final ProjectEditorViewModel controller;

    public ActionRunner(ProjectEditorViewModel projectEditorViewModel, int i) {
        this.variant = i;
        this.controller = projectEditorViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                ProjectEditorViewModel projectEditorViewModel = this.controller;
                // A new ReadyCheckCoroutine is built on every call, so invoking twice hands over
                // two separate instances.
                U5.C_2.x(androidx.lifecycle.T_2.j(projectEditorViewModel), null, null, new ReadyCheckCoroutine(projectEditorViewModel, null), 3);
                return kotlin.Unit.INSTANCE;
            case 1:
                ProjectEditorViewModel controller = this.controller;
                while (true) {
                    X5.i0_2 mutableStateFlow = controller.state;
                    Object value = mutableStateFlow.getValue();


                    // The last argument, 27, is binary 11011. The default branch passes the same
                    // arguments, so variant 1 and variants 3 and up produce identical states.
                    if (mutableStateFlow.compareAndSet(value, ApplyResult.copy((ApplyResult) value, false, null, null, null, 27))) {
                        return kotlin.Unit.INSTANCE;
                    }
                }
            case 2:
                ProjectEditorViewModel controller2 = this.controller;
                U5.C_2.x(androidx.lifecycle.T_2.j(controller2), null, null, new ReadyCheckCoroutine(controller2, null), 3);
                return kotlin.Unit.INSTANCE;
            default:
                ProjectEditorViewModel controller3 = this.controller;
                while (true) {
                    X5.i0_2 mutableStateFlow2 = controller3.state;
                    Object value2 = mutableStateFlow2.getValue();
                    if (mutableStateFlow2.compareAndSet(value2, ApplyResult.copy((ApplyResult) value2, false, null, null, null, 27))) {
                        return kotlin.Unit.INSTANCE;
                    }
                }
        }
    }
}
