/*
 * Callback bound to a RealtimeVoiceViewModel. Depending on variant, it either calls
 * toggleVoiceControls or flips the showTranscript flag inside the model's state flow. The flip
 * uses a read, copy and compareAndSet loop. It builds a copy of the current RealtimeVoiceUiState
 * with only showTranscript inverted, and it retries until no other write has slipped in between.
 * Concurrent changes to other fields are therefore kept rather than overwritten.
 */
package app.chat4;

/**
 * Variant 1 shows or hides the transcript. Variant 0 and any value above 1 toggle the voice controls.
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
                    kotlinx.coroutines.flow.MutableStateFlow stateFlow;
                    Object current;
                    RealtimeVoiceUiState voiceState;
                    // Each pass re-reads getState() and its value, so the copy is always built
                    // from the exact object that compareAndSet compares against. Example:
                    // showTranscript is true and another writer changes latencyMs first.
                    // compareAndSet then fails, the loop reads again, and the new copy keeps the
                    // new latencyMs with showTranscript false.
                    do {
                        stateFlow = viewModel.getState();
                        current = stateFlow.getValue();
                        voiceState = (RealtimeVoiceUiState) current;
                    } while (!stateFlow.compareAndSet(current,
                            voiceState.copy(voiceState.isConnected(), voiceState.isConnecting(), voiceState.isSpeaking(),
                            voiceState.isRemoteSpeaking(), voiceState.getError(), voiceState.getConversationId(), voiceState.getRoomName(),
                            voiceState.getTranscript(), voiceState.getLatencyMs(), voiceState.getProvider(), !voiceState.getShowTranscript(),
                            voiceState.getShowVisualizer(), voiceState.getIdleEnds(), voiceState.isCheckingQuota(), voiceState.getQuotaExceeded(),
                            voiceState.getDailySessionsUsed(), voiceState.getDailySessionsLimit(), voiceState.getDailyMinutesUsed(),
                            voiceState.getDailyMinutesLimit(), voiceState.getMaxSessionMinutes())));
                    return x5.z_2.a;
                }
            default:
                this.viewModel.toggleVoiceControls();
                return x5.z_2.a;
        }
    }
}
