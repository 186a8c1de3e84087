package app.notifications.ui;

/**
 * Replays one reportScreen call with four callbacks, a boolean and the view model.
 */
public final class ComposableBooleanAction implements K5.d_2 {
    public final /* synthetic */ K5.a_2 f$0;
    public final /* synthetic */ K5.a_2 f$1;
    public final /* synthetic */ K5.a_2 f$2;
    public final /* synthetic */ K5.a_2 f$3;
    public final /* synthetic */ boolean f$4;
    public final /* synthetic */ VoiceAssistantViewModel f$5;

    /**
     * The trailing i is not stored. invoke always passes the constant 1 through R.d_2.a0.
     */
    public ComposableBooleanAction(K5.a_2 function0, K5.a_2 function02, K5.a_2 function03, K5.a_2 function04, boolean z, VoiceAssistantViewModel voiceAssistantViewModel, int i) {
        this.f$0 = function0;
        this.f$1 = function02;
        this.f$2 = function03;
        this.f$3 = function04;
        this.f$4 = z;
        this.f$5 = voiceAssistantViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int updateChangedFlags;
        ((Integer) obj2).intValue();
        updateChangedFlags = R.d_2.a0(1);
        NotifReportScreens.reportScreen(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, (androidx.compose.runtime.Composer) obj, updateChangedFlags);
        return x5.z_2.a;
    }
}
