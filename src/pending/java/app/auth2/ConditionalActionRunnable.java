/*
 * Runs a callback chosen by kind and a boolean flag. Kinds 0 and 1 behave the same and invoke the
 * stored callback only when the flag is false. Any other kind works on a voice assistant view
 * model: a true flag starts listening, and a false flag builds an OFFER state and passes it to the
 * view model's uiState.
 */
package app.auth2;

import X5.i0_2;

import app.notifications.ui.VoiceAssistantViewModel;
import app.notifications.ui.VoicePhase;
import app.notifications.ui.VoiceUiState;

/**
 * The type of $authResult depends on kind: a kotlin.jvm.functions.Function0 for 0 and 1, a VoiceAssistantViewModel
 * otherwise. The wrong type makes the casts throw.
 */
public final class ConditionalActionRunnable implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final boolean $modifier1$delegate;
    public final Object $authResult;

    /**
     * The arguments arrive as kind, target and flag, an order that differs from the field
     * declarations.
     */
    public ConditionalActionRunnable(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.$modifier1$delegate = flag;
        this.$authResult = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // A true flag skips the callback, and Unit is still returned.
                if (!this.$modifier1$delegate) {
                    ((kotlin.jvm.functions.Function0) this.$authResult).invoke();
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                if (!this.$modifier1$delegate) {
                    ((kotlin.jvm.functions.Function0) this.$authResult).invoke();
                }
                return kotlin.Unit.INSTANCE;
            default:
                boolean listen = this.$modifier1$delegate;
                VoiceAssistantViewModel viewModel = (VoiceAssistantViewModel) this.$authResult;
                if (listen) {
                    viewModel.startListening();
                } else {
                    // Phase OFFER with both optional values null; the trailing 6 is passed as is.
                    VoiceUiState voiceUiState = new VoiceUiState(VoicePhase.OFFER, null, null, 6);
                    i0_2 mutableStateFlow = viewModel.uiState;
                    // getClass() throws NullPointerException here if uiState is null, before
                    // anything is written.
                    mutableStateFlow.getClass();
                    mutableStateFlow.f(null, voiceUiState);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
