/*
 * Stores the arguments of NotificationSettingsScreens.LabeledHourPicker and calls it when invoked
 * with a composer and an Integer.
 */
package app.notifications.ui;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class ComposableCallAction implements K5.d_2 {
    public final /* synthetic */ ArrayList arg5;
    public final /* synthetic */ int arg6;
    public final /* synthetic */ Function1 arg7;
    public final /* synthetic */ int arg8;
    public final /* synthetic */ String f$0;
    public final /* synthetic */ String f$1;

    public ComposableCallAction(String str, String str2, ArrayList arrayList, int i, Function1 function1, int i2) {
        this.f$0 = str;
        this.f$1 = str2;
        this.arg5 = arrayList;
        this.arg6 = i;
        this.arg7 = function1;
        this.arg8 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i;
        i = this.arg8;
        ((Integer) obj2).intValue();
        // The stored arg8 is combined with bit 1 before R.d_2.a0, so the picker always receives
        // flags derived with that bit set.
        int updateChangedFlags = R.d_2.a0(i | 1);
        NotificationSettingsScreens.LabeledHourPicker(this.f$0, this.f$1, this.arg5, this.arg6, this.arg7, (R.p_2) obj, updateChangedFlags);
        return x5.z_2.a;
    }
}
