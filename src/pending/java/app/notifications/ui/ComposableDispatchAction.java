/*
 * Holds only a case id and, when invoked with a composer and an Integer, calls one fixed
 * composable that takes nothing but flags and the composer. Case 0 draws the report screen's
 * telephony part; cases 1 to 7 reach a spinner, a path separator, a divider, an insets effect, a
 * running indicator, a loading indicator and the intro content in other packages; any id of 8 or
 * more also draws the intro content.
 */
package app.notifications.ui;

import app.feature.usage.ModelScreenKt;
import app.intro.IntroScreen;
import app.schedule.ui.ScheduleScreensKt;
import app.ui.compose.SubscriptionComposables;
import app.ui.email.EmailComposables;

public final class ComposableDispatchAction implements K5.d_2 {
    public final /* synthetic */ int $r8$classId;

    /**
     * Only the second int is kept, as the case id.
     */
    public /* synthetic */ ComposableDispatchAction(int i, int i2) {
        this.$r8$classId = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int updateChangedFlags;
        // An unknown id does not throw: every id above 7 shares the default branch.
        switch (this.$r8$classId) {
            case 0:
                R.p_2 composer = (R.p_2) obj;
                ((Integer) obj2).intValue();
                updateChangedFlags = R.d_2.a0(1);
                NotifReportScreens.telephony(updateChangedFlags, composer);
                return x5.z_2.a;
            case 1:
                R.p_2 composer2 = (R.p_2) obj;
                ((Integer) obj2).intValue();
                updateChangedFlags = R.d_2.a0(1);
                ModelScreenKt.showSpinner(updateChangedFlags, composer2);
                return x5.z_2.a;
            case 2:
                R.p_2 composer3 = (R.p_2) obj;
                ((Integer) obj2).intValue();
                // Case 2 alone builds its flags from 7 instead of 1, so PathSeparator receives a
                // different flags value from the rest.
                updateChangedFlags = R.d_2.a0(7);
                SubscriptionComposables.PathSeparator(updateChangedFlags, composer3);
                return x5.z_2.a;
            case 3:
                R.p_2 composer4 = (R.p_2) obj;
                ((Integer) obj2).intValue();
                updateChangedFlags = R.d_2.a0(1);
                SubscriptionComposables.HorizontalDivider(updateChangedFlags, composer4);
                return x5.z_2.a;
            case 4:
                R.p_2 composer5 = (R.p_2) obj;
                ((Integer) obj2).intValue();
                updateChangedFlags = R.d_2.a0(1);
                EmailComposables.WindowInsetsEffect(updateChangedFlags, composer5);
                return x5.z_2.a;
            case 5:
                R.p_2 composer6 = (R.p_2) obj;
                ((Integer) obj2).intValue();
                updateChangedFlags = R.d_2.a0(1);
                ScheduleScreensKt.RunningIndicator(updateChangedFlags, composer6);
                return x5.z_2.a;
            case 6:
                R.p_2 composer7 = (R.p_2) obj;
                ((Integer) obj2).intValue();
                updateChangedFlags = R.d_2.a0(1);
                SubscriptionComposables.LoadingIndicator(updateChangedFlags, composer7);
                return x5.z_2.a;
            case 7:
                R.p_2 composer8 = (R.p_2) obj;
                ((Integer) obj2).intValue();
                updateChangedFlags = R.d_2.a0(1);
                IntroScreen.IntroContent(updateChangedFlags, composer8);
                return x5.z_2.a;
            default:
                R.p_2 composer9 = (R.p_2) obj;
                ((Integer) obj2).intValue();
                updateChangedFlags = R.d_2.a0(1);
                // Same call as case 7, so ids 7 and 8 draw identical content.
                IntroScreen.IntroContent(updateChangedFlags, composer9);
                return x5.z_2.a;
        }
    }
}
