/*
 * Wraps one app entity and the view model into a no-argument action that changes that app's mute
 * mode, keyed by its package name.
 */
package app.notifications.ui;

import com.ixrovio.rai.notifications.data.NotifAppEntity;

import triage.MuteMode;

public final class NotifAppPriorityAction implements K5.a_2 {
    public final int variant;
    public final NotifAppEntity app;
    public final VoiceAssistantViewModel viewModel;

    /**
     * Variants 0 and 1 both clear muting with MuteMode.NONE; any other value silences the app.
     */
    public NotifAppPriorityAction(VoiceAssistantViewModel voiceAssistantViewModel, NotifAppEntity notifAppEntity, int variant) {
        this.variant = variant;
        this.viewModel = voiceAssistantViewModel;
        this.app = notifAppEntity;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                NotifAppEntity notifAppEntity = this.app;
                this.viewModel.muteApp(notifAppEntity.getPackageName(), MuteMode.NONE);
                return x5.z_2.a;
            case 1:
                NotifAppEntity notifAppEntity2 = this.app;
                this.viewModel.muteApp(notifAppEntity2.getPackageName(), MuteMode.NONE);
                return x5.z_2.a;
            default:
                NotifAppEntity notifAppEntity3 = this.app;
                // This branch covers every variant other than 0 and 1, not just 2.
                this.viewModel.muteApp(notifAppEntity3.getPackageName(), MuteMode.SILENCE);
                return x5.z_2.a;
        }
    }
}
