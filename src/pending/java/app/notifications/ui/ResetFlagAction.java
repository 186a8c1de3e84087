/*
 * Launches ReloadCoroutine for id 0, or SyncStatusCoroutine for any other id, through U5.C_2.x for
 * the view model, then sets the captured state to false.
 */
package app.notifications.ui;

public final class ResetFlagAction implements K5.a_2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ R.X_2 f$0;
    public final /* synthetic */ VoiceAssistantViewModel f$1;

    public ResetFlagAction(VoiceAssistantViewModel voiceAssistantViewModel, R.X_2 mutableState, int i) {
        this.$r8$classId = i;
        this.f$1 = voiceAssistantViewModel;
        this.f$0 = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                VoiceAssistantViewModel voiceAssistantViewModel = this.f$1;
                U5.C_2.x(androidx.lifecycle.T_2.j(voiceAssistantViewModel), null, null, new ReloadCoroutine(voiceAssistantViewModel, null), 3);
                // The state is cleared as soon as U5.C_2.x returns, without reading any result
                // from the coroutine.
                this.f$0.setValue(Boolean.FALSE);
                return x5.z_2.a;
            default:
                VoiceAssistantViewModel voiceAssistantViewModel2 = this.f$1;
                U5.C_2.x(androidx.lifecycle.T_2.j(voiceAssistantViewModel2), null, null, new SyncStatusCoroutine(voiceAssistantViewModel2, null), 3);
                this.f$0.setValue(Boolean.FALSE);
                return x5.z_2.a;
        }
    }
}
