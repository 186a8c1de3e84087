/*
 * Captures a modifier, a callback and flags and, by case id, draws either the notification report
 * setup prompt or the attachment screen's more-actions button.
 */
package app.notifications.ui;

import app.library.AttachmentScreensKt;

public final class ComposableIntAction implements K5.d_2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ K5.a_2 f$0;
    public final /* synthetic */ d0.o_2 f$1;
    public final /* synthetic */ int f$2;

    /**
     * i holds the flags for the call; i2 is the case id, 0 for the setup prompt and any other
     * value for the button.
     */
    public ComposableIntAction(d0.o_2 modifier, K5.a_2 function0, int i, int i2) {
        this.$r8$classId = i2;
        this.f$1 = modifier;
        this.f$0 = function0;
        this.f$2 = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int updateChangedFlags;
        int i;
        ((Integer) obj2).intValue();
        // The composer cast runs before the switch, so a wrong first argument throws whichever
        // case is chosen.
        R.p_2 composer = (R.p_2) obj;
        switch (this.$r8$classId) {
            case 0:
                i = this.f$2;
                updateChangedFlags = R.d_2.a0(i | 1);
                NotifReportScreens.setupPrompt(updateChangedFlags, this.f$0, composer, this.f$1);
                return x5.z_2.a;
            default:
                updateChangedFlags = R.d_2.a0(this.f$2 | 1);
                AttachmentScreensKt.MoreActionsButton(updateChangedFlags, this.f$0, composer, this.f$1);
                return x5.z_2.a;
        }
    }
}
