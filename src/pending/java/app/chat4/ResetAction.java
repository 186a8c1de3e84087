package app.chat4;

/**
 * Variant 1 updates the voice state. Variant 0 and any value above 1 toggle the voice controls.
 */
public final class ResetAction implements K5.a_2 {
    public final int variant;
    public final RealtimeVoiceViewModel viewModel;

    public ResetAction(RealtimeVoiceViewModel viewModel, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                this.viewModel.toggleVoiceControls();
                return x5.z_2.a;
            case 1:
                {
                    RealtimeVoiceViewModel viewModel = this.viewModel;
                    X5.i0_2 stateFlow;
                    Object current;
                    VoiceUiState voiceState;
                    // The compare-and-set is retried until it succeeds. Each attempt reads the
                    // current state and builds its copy from that same value, so a concurrent
                    // update is not overwritten.
                    do {
                        stateFlow = viewModel.uiState;
                        current = stateFlow.getValue();
                        voiceState = (VoiceUiState) current;
                    } while (!stateFlow.compareAndSet(current,
                            VoiceUiState.copy$default(voiceState, false, false, false, false, null, null, null, null,
                            null, !voiceState.muted, false, 0, false, false, 0, 0, 0, 0, 0, 1047551)));
                    return x5.z_2.a;
                }
            default:
                this.viewModel.toggleVoiceControls();
                return x5.z_2.a;
        }
    }
}
