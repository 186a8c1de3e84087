/*
 * Adapts six captured values into a two-argument callback that casts its first argument to a
 * Compose Composer and forwards everything to NotifReportScreens.reportScreen.
 */
package app.notifications.ui;

public final class ComposableBooleanAction implements K5.d_2 {
    public final K5.a_2 onBack;
    public final K5.a_2 onSecurity;
    public final K5.a_2 onNotifications;
    public final K5.a_2 onOnDevice;
    public final boolean speak;
    public final VoiceAssistantViewModel viewModel;

    public ComposableBooleanAction(K5.a_2 function0, K5.a_2 function02, K5.a_2 function03, K5.a_2 function04, boolean z, VoiceAssistantViewModel voiceAssistantViewModel, int i) {
        this.onBack = function0;
        this.onSecurity = function02;
        this.onNotifications = function03;
        this.onOnDevice = function04;
        this.speak = z;
        this.viewModel = voiceAssistantViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int updateChangedFlags;
        ((Integer) obj2).intValue();
        // The flags handed on are always built from the constant 1, so reportScreen gets the same
        // flags value on every call whatever Integer the caller passes.
        updateChangedFlags = R.d_2.a0(1);
        NotifReportScreens.reportScreen(this.onBack, this.onSecurity, this.onNotifications, this.onOnDevice, this.speak, this.viewModel, (androidx.compose.runtime.Composer) obj, updateChangedFlags);
        return x5.z_2.a;
    }
}
