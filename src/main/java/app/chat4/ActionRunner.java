/*
 * Runs one of four view-model actions chosen by variant and writes the outcome into the shared
 * state. Variant 0 calls refresh and sets the state to true. Variant 1 passes a new
 * SlashCommandLoader for the view model to U5.C_2.x and sets it to true. Variant 2 clears the
 * quote and hides the panel through ChatScreenKt.setShown. Any other variant clears the editing
 * message and sets the state to false.
 */
package app.chat4;

public final class ActionRunner implements K5.a_2 {
    public final int variant;
    public final ChatViewModel2 vm;
    public final androidx.compose.runtime.MutableState state;

    public ActionRunner(ChatViewModel2 vm, androidx.compose.runtime.MutableState state, int variant) {
        this.variant = variant;
        this.vm = vm;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Any variant other than 0, 1 or 2, negatives included, takes the default branch.
        switch (variant) {
            case 0:
                {
                    this.vm.refresh();
                    Boolean value = Boolean.TRUE;
                    state.setValue(value);
                    return x5.z_2.a;
                }
            case 1:
                {
                    ChatViewModel2 vm = this.vm;
                    U5.C_2.x(androidx.lifecycle.T_2.j(vm), null, null, new SlashCommandLoader(vm, null), 3);
                    Boolean value = Boolean.TRUE;
                    state.setValue(value);
                    return x5.z_2.a;
                }
            case 2:
                this.vm.setQuote(null);
                ChatScreenKt.setShown(state, false);
                return x5.z_2.a;
            default:
                this.vm.setEditing(null);
                state.setValue(Boolean.FALSE);
                return x5.z_2.a;
        }
    }
}
