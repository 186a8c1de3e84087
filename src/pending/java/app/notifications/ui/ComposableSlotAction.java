/*
 * Captures two values and an int and, when invoked with a composer and an Integer, passes them to
 * one of six composables chosen by case id: a report summary, a swipe-to-dismiss wrapper, a
 * caption, follow-up questions, a surface card or a text action button. f$0 and f$2 are plain
 * Objects cast at call time, so each id needs the matching pair of types.
 */
package app.notifications.ui;

import java.util.List;

import app.library.AttachmentScreensKt;
import app.chat4.ChatComponentsKt;
import app.chat4.VoiceScreenKt;
import app.util2.ComposeHelpers;
import com.ixrovio.rai.notifications.data.NotifReportEntity;

import kotlin.jvm.functions.Function1;

public final class ComposableSlotAction implements K5.d_2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ Object f$2;
    public final /* synthetic */ int f$3;

    /**
     * General constructor: i is the flags, except for id 0 where it is the value passed second to
     * reportSummary; i2 is the case id.
     */
    public /* synthetic */ ComposableSlotAction(Object obj, int i, int i2, Object obj2) {
        this.$r8$classId = i2;
        this.f$0 = obj;
        this.f$2 = obj2;
        this.f$3 = i;
    }

    /**
     * Fixes id 1 for swipeToDismiss, with the callback in f$0 and the content lambda in f$2.
     */
    public ComposableSlotAction(K5.a_2 function0, Z.a_2 composableLambda, int i) {
        this.$r8$classId = 1;
        this.f$0 = function0;
        this.f$2 = composableLambda;
        this.f$3 = i;
    }

    /**
     * Fixes id 0; i is the argument handed to reportSummary rather than flags, and i2 is ignored.
     */
    public ComposableSlotAction(NotifReportEntity notifReportEntity, int i, K5.a_2 function0, int i2) {
        this.$r8$classId = 0;
        this.f$0 = notifReportEntity;
        this.f$3 = i;
        this.f$2 = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int $default$updateChangedFlags;
        switch (this.$r8$classId) {
            case 0:
                ((Integer) obj2).intValue();
                R.p_2 composer = (R.p_2) obj;
                // Because f$3 is a data argument here, flags come from the constant 1 rather than
                // from f$3.
                $default$updateChangedFlags = R.d_2.a0(1);
                NotifReportScreens.reportSummary((NotifReportEntity) this.f$0, this.f$3, (K5.a_2) this.f$2, composer, $default$updateChangedFlags);
                return x5.z_2.a;
            case 1:
                ((Integer) obj2).intValue();
                R.p_2 composer2 = (R.p_2) obj;
                $default$updateChangedFlags = R.d_2.a0(this.f$3 | 1);
                NotificationComposables.swipeToDismiss((K5.a_2) this.f$0, (Z.a_2) this.f$2, composer2, $default$updateChangedFlags);
                return x5.z_2.a;
            case 2:
                ((Integer) obj2).intValue();
                R.p_2 composer3 = (R.p_2) obj;
                $default$updateChangedFlags = R.d_2.a0(this.f$3 | 1);
                ComposeHelpers.Caption((String) this.f$0, (d0.l) this.f$2, composer3, $default$updateChangedFlags);
                return x5.z_2.a;
            case 3:
                ((Integer) obj2).intValue();
                R.p_2 composer4 = (R.p_2) obj;
                int $default$updateChangedFlags2 = R.d_2.a0(this.f$3 | 1);
                ChatComponentsKt.FollowUpQuestions((List) this.f$0, (Function1) this.f$2, composer4, $default$updateChangedFlags2);
                return x5.z_2.a;
            case 4:
                ((Integer) obj2).intValue();
                R.p_2 composer5 = (R.p_2) obj;
                $default$updateChangedFlags = R.d_2.a0(this.f$3 | 1);
                VoiceScreenKt.SurfaceCard((d0.o_2) this.f$0, (Z.a_2) this.f$2, composer5, $default$updateChangedFlags);
                return x5.z_2.a;
            default:
                ((Integer) obj2).intValue();
                R.p_2 composer6 = (R.p_2) obj;
                int $default$updateChangedFlags3 = R.d_2.a0(this.f$3 | 1);
                // The string f$0 goes last and the callback f$2 second, the reverse of the field
                // order.
                AttachmentScreensKt.TextActionButton($default$updateChangedFlags3, (K5.a_2) this.f$2, composer6, (String) this.f$0);
                return x5.z_2.a;
        }
    }
}
