/*
 * Captures a string, two booleans, three objects and two ints, and on invoke passes them with the
 * composer to one of three composables chosen by case id: a settings toggle row, or an info or
 * option card in the recovery flow. The three Object fields are cast to the types that composable
 * expects, so the caller must supply matching objects for the id it gives.
 */
package app.notifications.ui;

import app.cloudkey.RecoveryFlowKt;

import kotlin.jvm.functions.Function1;

public final class ComposableFlagAction implements K5.d_2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ boolean f$0;
    public final /* synthetic */ Object f$1;
    public final /* synthetic */ int f$2;
    public final /* synthetic */ int f$3;
    public final /* synthetic */ Object f$4;
    public final /* synthetic */ Object f$5;
    public final /* synthetic */ String f$7;
    public final /* synthetic */ boolean f$8;

    /**
     * Although field names do not follow it, values reach each composable in constructor order:
     * str, z, z2, obj, obj2, obj3, then flags from i and finally i2; i3 is the case id.
     */
    public ComposableFlagAction(String str, boolean z, boolean z2, Object obj, Object obj2, Object obj3, int i, int i2, int i3) {
        this.$r8$classId = i3;
        this.f$0 = z2;
        this.f$1 = obj;
        this.f$7 = str;
        this.f$8 = z;
        this.f$2 = i;
        this.f$4 = obj3;
        this.f$5 = obj2;
        this.f$3 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i;
        switch (this.$r8$classId) {
            case 0:
                R.p_2 composer = (R.p_2) obj;
                ((Integer) obj2).intValue();
                i = this.f$2;
                // Bit 1 is added to i before the flags conversion, while i2 is passed on unchanged
                // as the last argument.
                int updateChangedFlags = R.d_2.a0(i | 1);
                NotificationSettingsScreens.ToggleRow(this.f$7, this.f$8, this.f$0, (String) this.f$1, (Z.a_2) this.f$5, (Function1) this.f$4, composer, updateChangedFlags, this.f$3);
                return x5.z_2.a;
            case 1:
                R.p_2 composer2 = (R.p_2) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags2 = R.d_2.a0(this.f$2 | 1);
                RecoveryFlowKt.InfoCard(this.f$7, this.f$8, this.f$0, (K5.a_2) this.f$1, (x5.j_2) this.f$5, (x5.j_2) this.f$4, composer2, updateChangedFlags2, this.f$3);
                return x5.z_2.a;
            default:
                R.p_2 composer3 = (R.p_2) obj;
                ((Integer) obj2).intValue();
                i = this.f$2;
                int updateChangedFlags3 = R.d_2.a0(i | 1);
                RecoveryFlowKt.OptionCard(this.f$7, this.f$8, this.f$0, (K5.a_2) this.f$1, (d0.o_2) this.f$5, (q0.f_2) this.f$4, composer3, updateChangedFlags3, this.f$3);
                return x5.z_2.a;
        }
    }
}
