/*
 * Binds one report group to a VoiceAssistantViewModel as a no-argument action. invoke() opens the
 * group in the app for variants 0 and 2, dismisses it for variant 1 and any other value, and
 * returns x5.z_2.a.
 */
package app.notifications.ui;

import com.ixrovio.rai.notifications.report.ReportGroup;

public final class ReportGroupAction2 implements K5.a_2 {
    public final int variant;
    public final VoiceAssistantViewModel controller;
    public final ReportGroup group;

    public ReportGroupAction2(VoiceAssistantViewModel voiceAssistantViewModel, ReportGroup reportGroup, int variant) {
        this.variant = variant;
        this.controller = voiceAssistantViewModel;
        this.group = reportGroup;
    }

    @Override
    public final Object invoke() {
        // Example: variant 3 matches no case, falls to default and calls dismissGroup(group).
        switch (this.variant) {
            case 0:
                this.controller.openInApp(this.group);
                return x5.z_2.a;
            case 1:
                this.controller.dismissGroup(this.group);
                return x5.z_2.a;
            case 2:
                this.controller.openInApp(this.group);
                return x5.z_2.a;
            default:
                this.controller.dismissGroup(this.group);
                return x5.z_2.a;
        }
    }
}
