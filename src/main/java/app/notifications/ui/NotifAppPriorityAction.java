package app.notifications.ui;

import com.ixrovio.rai.notifications.data.NotifAppEntity;

import triage.MuteMode;

/**
 * Cases 0 and 1 both clear muting with MuteMode.NONE, and any other id silences the app. Only
 * packageName is read from the entity.
 */
public final class NotifAppPriorityAction implements K5.a_2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ NotifAppEntity f$0;
    public final /* synthetic */ VoiceAssistantViewModel f$1;

    public NotifAppPriorityAction(VoiceAssistantViewModel voiceAssistantViewModel, NotifAppEntity notifAppEntity, int i) {
        this.$r8$classId = i;
        this.f$1 = voiceAssistantViewModel;
        this.f$0 = notifAppEntity;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                NotifAppEntity notifAppEntity = this.f$0;
                this.f$1.muteApp(notifAppEntity.getPackageName(), MuteMode.NONE);
                return x5.z_2.a;
            case 1:
                NotifAppEntity notifAppEntity2 = this.f$0;
                this.f$1.muteApp(notifAppEntity2.getPackageName(), MuteMode.NONE);
                return x5.z_2.a;
            default:
                NotifAppEntity notifAppEntity3 = this.f$0;
                this.f$1.muteApp(notifAppEntity3.getPackageName(), MuteMode.SILENCE);
                return x5.z_2.a;
        }
    }
}
