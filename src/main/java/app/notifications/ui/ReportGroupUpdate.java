/*
 * Two-argument action that forwards an int and a String for one report group to
 * VoiceAssistantViewModel.sendAction and returns x5.z_2.a; both variants make the same call.
 */
package app.notifications.ui;

import com.ixrovio.rai.notifications.report.ReportGroup;

public final class ReportGroupUpdate implements K5.d_2 {
    public final int variant;
    public final VoiceAssistantViewModel controller;
    public final ReportGroup group;

    public ReportGroupUpdate(VoiceAssistantViewModel voiceAssistantViewModel, ReportGroup reportGroup, int variant) {
        this.variant = variant;
        this.controller = voiceAssistantViewModel;
        this.group = reportGroup;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.variant) {
            case 0:
                // p1 may be any Number and is narrowed with intValue(), so a Long 4294967297
                // arrives as 1. p2 must be a String or null.
                this.controller.sendAction(this.group, ((Number) p1).intValue(), (String) p2);
                return x5.z_2.a;
            default:
                this.controller.sendAction(this.group, ((Number) p1).intValue(), (String) p2);
                return x5.z_2.a;
        }
    }
}
