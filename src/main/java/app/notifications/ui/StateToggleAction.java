/*
 * Exposes view model operations as no-argument actions chosen by variant; variants 0 to 5 change
 * listening or reading and return x5.z_2.a, while 6 and above create and return a new speaker or
 * recognizer built from the view model's context.
 */
package app.notifications.ui;

import voice.VoiceRecognizer;

public final class StateToggleAction implements K5.a_2 {
    public final int variant;
    public final VoiceAssistantViewModel viewModel;

    public StateToggleAction(VoiceAssistantViewModel voiceAssistantViewModel, int variant) {
        this.variant = variant;
        this.viewModel = voiceAssistantViewModel;
    }

    @Override
    public final Object invoke() {
        VoiceAssistantViewModel voiceAssistantViewModel = this.viewModel;
        switch (this.variant) {
            case 0:
                // Variants 0 and 1 both turn listening off; 2 turns it on.
                voiceAssistantViewModel.setListeningEnabled(false);
                return x5.z_2.a;
            case 1:
                voiceAssistantViewModel.setListeningEnabled(false);
                return x5.z_2.a;
            case 2:
                voiceAssistantViewModel.setListeningEnabled(true);
                return x5.z_2.a;
            case 3:
                voiceAssistantViewModel.stopReading();
                return x5.z_2.a;
            case 4:
                // lastReadId is cleared first so readReport runs without the previously stored id.
                voiceAssistantViewModel.lastReadId = null;
                voiceAssistantViewModel.readReport();
                return x5.z_2.a;
            case 5:
                voiceAssistantViewModel.startListening();
                return x5.z_2.a;
            case 6:
                // Builds a new instance on every call instead of reusing one.
                return new TextSpeaker(voiceAssistantViewModel.context, voiceAssistantViewModel.speechPlayer);
            default:
                return new VoiceRecognizer(voiceAssistantViewModel.context);
        }
    }
}
