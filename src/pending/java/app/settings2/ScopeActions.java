/*
 * Three no-argument actions on a ChatViewModel, chosen by $field. Case 0 calls b(null) on the
 * stored job if there is one, clears the reference, and sets the progress state's first field to
 * false. Case 1 stores the U5.C_2.x result for a PendingRemover as the job, but only when running
 * is false. Any other value passes a ConversationScan to U5.C_2.x without storing the result.
 */
package app.settings2;

public final class ScopeActions implements K5.a_2 {
    public final int $field;
    public final ChatViewModel host;
    public ScopeActions(ChatViewModel chatViewModel, int i) {
        this.$field = i;
        this.host = chatViewModel;
    }

    public final Object invoke() {
        switch (this.$field) {
            case 0:
                ChatViewModel chatViewModel = this.host;
                U5.s0_2 cancellable = chatViewModel.job;
                if (cancellable != null) {
                    cancellable.b(null);
                }
                chatViewModel.job = null;
                X5.i0_2 mutableStateFlow;
                Object value;
                do {
                    mutableStateFlow = chatViewModel.state;
                } while (!mutableStateFlow.compareAndSet(value = mutableStateFlow.getValue(), ProgressState.copy$default((ProgressState) value, false, 0, 6)));
                return x5.z_2.a;
            case 1:
                ChatViewModel chatViewModel2 = this.host;
                // This check prevents storing a second PendingRemover while the state still
                // reports running.
                if (!((ProgressState) chatViewModel2.state.getValue()).running) {
                    chatViewModel2.job = U5.C_2.x(androidx.lifecycle.T_2.j(chatViewModel2), null, null, new PendingRemover(chatViewModel2, null), 3);
                }
                return x5.z_2.a;
            default:
                ChatViewModel chatViewModel3 = this.host;
                // This result is not stored in job, so case 0 has no reference to it.
                U5.C_2.x(androidx.lifecycle.T_2.j(chatViewModel3), null, null, new ConversationScan(chatViewModel3, null), 3);
                return x5.z_2.a;
        }
    }
}
