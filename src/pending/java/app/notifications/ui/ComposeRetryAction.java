/*
 * Stores four values and an int, then on invoke sends them with the composer to one of five
 * composables picked by case id: a settings action row, the triage screen, a themed container, a
 * profile text button or a chat menu container. The Object fields are cast at call time, so the
 * constructor used must leave in each field the type that id reads.
 */
package app.notifications.ui;

import app.chat4.ChatComponentsKt;
import app.settings2.ProfilesKt;
import app.ui.theme.ThemeComposables;
import app.ui.theme.ThemeStyle;

import kotlin.jvm.functions.Function1;

public final class ComposeRetryAction implements K5.d_2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ Object f$1;
    public final /* synthetic */ Object f$2;
    public final /* synthetic */ int f$3;
    public final /* synthetic */ Object f$4;

    /**
     * Fixes id 3 for ProfilesKt.TextActionButton; the strings go to f$1 and f$2, the callback to
     * f$4 and the modifier to f$0, and the call reads them as f$1, f$4, f$2, f$0.
     */
    public /* synthetic */ ComposeRetryAction(String str, Function1 function1, String str2, d0.o_2 modifier, int i) {
        this.$r8$classId = 3;
        this.f$1 = str;
        this.f$4 = function1;
        this.f$2 = str2;
        this.f$3 = i;
        this.f$0 = modifier;
    }

    /**
     * General constructor for ids 0 and 2; obj4 is stored in f$0 and passed last, so for id 0 it
     * is the row's callback and for id 2 the container's fourth argument.
     */
    public /* synthetic */ ComposeRetryAction(Object obj, Object obj2, Object obj3, Object obj4, int i, int i2) {
        this.$r8$classId = i2;
        this.f$1 = obj;
        this.f$2 = obj2;
        this.f$4 = obj3;
        this.f$3 = i;
        this.f$0 = obj4;
    }

    /**
     * Fixes id 1; i is an argument to TriageScreen rather than flags, and the trailing int is
     * ignored.
     */
    public ComposeRetryAction(K5.a_2 function0, K5.a_2 function02, K5.a_2 function03, int i, NotificationSettingsViewModel notificationSettingsViewModel, int i2) {
        this.$r8$classId = 1;
        this.f$0 = function0;
        this.f$1 = function02;
        this.f$2 = function03;
        this.f$3 = i;
        this.f$4 = notificationSettingsViewModel;
    }

    /**
     * Fixes id 4 with four callbacks; the fourth is stored in f$4 and passed last to
     * MenuContainer.
     */
    public ComposeRetryAction(K5.a_2 function0, K5.a_2 function02, K5.a_2 function03, K5.a_2 function04, int i) {
        this.$r8$classId = 4;
        this.f$0 = function0;
        this.f$1 = function02;
        this.f$2 = function03;
        this.f$3 = i;
        this.f$4 = function04;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int $default$updateChangedFlags;
        switch (this.$r8$classId) {
            case 0:
                R.p_2 composer = (R.p_2) obj;
                ((Integer) obj2).intValue();
                // Ids other than 1 treat f$3 as flags and add bit 1; id 1 uses the constant 1
                // because f$3 is data there.
                $default$updateChangedFlags = R.d_2.a0(this.f$3 | 1);
                NotificationSettingsScreens.ActionRow((String) this.f$1, (String) this.f$2, (String) this.f$4, (K5.a_2) this.f$0, composer, $default$updateChangedFlags);
                return x5.z_2.a;
            case 1:
                R.p_2 composer2 = (R.p_2) obj;
                ((Integer) obj2).intValue();
                $default$updateChangedFlags = R.d_2.a0(1);
                TriageComposables.TriageScreen((K5.a_2) this.f$0, (K5.a_2) this.f$1, (K5.a_2) this.f$2, this.f$3, (NotificationSettingsViewModel) this.f$4, composer2, $default$updateChangedFlags);
                return x5.z_2.a;
            case 2:
                R.p_2 composer3 = (R.p_2) obj;
                ((Integer) obj2).intValue();
                $default$updateChangedFlags = R.d_2.a0(this.f$3 | 1);
                ThemeComposables.ThemedContainer((d0.o_2) this.f$1, (ThemeStyle) this.f$2, (d0.c_2) this.f$4, (A0.j_2) this.f$0, composer3, $default$updateChangedFlags);
                return x5.z_2.a;
            case 3:
                R.p_2 composer4 = (R.p_2) obj;
                ((Integer) obj2).intValue();
                $default$updateChangedFlags = R.d_2.a0(this.f$3 | 1);
                ProfilesKt.TextActionButton((String) this.f$1, (Function1) this.f$4, (String) this.f$2, (d0.o_2) this.f$0, composer4, $default$updateChangedFlags);
                return x5.z_2.a;
            default:
                R.p_2 composer5 = (R.p_2) obj;
                ((Integer) obj2).intValue();
                $default$updateChangedFlags = R.d_2.a0(this.f$3 | 1);
                ChatComponentsKt.MenuContainer((K5.a_2) this.f$0, (K5.a_2) this.f$1, (K5.a_2) this.f$2, (K5.a_2) this.f$4, composer5, $default$updateChangedFlags);
                return x5.z_2.a;
        }
    }
}
