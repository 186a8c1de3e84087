/*
 * Holds the arguments of NotificationSettingsScreens.HourPicker and replays them when invoked with
 * a composer and an Integer.
 */
package app.notifications.ui;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class ComposableFloatAction implements K5.d_2 {
    public final /* synthetic */ ArrayList arg5;
    public final /* synthetic */ int selectedIndex;
    public final /* synthetic */ float arg6;
    public final /* synthetic */ Function1 arg7;
    public final /* synthetic */ int arg8;
    public final /* synthetic */ int arg9;
    public final /* synthetic */ String f$0;

    public ComposableFloatAction(String str, ArrayList arrayList, int i, float f, Function1 function1, int i2, int i3) {
        this.f$0 = str;
        this.arg5 = arrayList;
        this.selectedIndex = i;
        this.arg6 = f;
        this.arg7 = function1;
        this.arg8 = i2;
        this.arg9 = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i;
        i = this.arg8;
        ((Integer) obj2).intValue();
        // Only arg8 gains bit 1 before the flags conversion; arg9 goes last unchanged, and
        // selectedIndex and arg6 pass straight through.
        int updateChangedFlags = R.d_2.a0(i | 1);
        NotificationSettingsScreens.HourPicker(this.f$0, this.arg5, this.selectedIndex, this.arg6, this.arg7, (R.p_2) obj, updateChangedFlags, this.arg9);
        return x5.z_2.a;
    }
}
