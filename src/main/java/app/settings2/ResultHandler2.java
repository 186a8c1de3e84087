/*
 * A two-argument callback whose behaviour is fixed by the constructor used, recorded in $field.
 * The (Function1, boolean) form turns a save result into a user message. The (int, Function1,
 * boolean) form composes a SecuritySettingsScreen.SwitchRow. The (int, String, boolean) form
 * passes the string and flag to T5.c_2.d. The leading int of the last two constructors is ignored.
 */
package app.settings2;

import kotlin.jvm.functions.Function1;

public final class ResultHandler2 implements K5.d_2 {
    public final int $field;
    public final boolean $rendered;
    public final Object $next;
    public ResultHandler2(Function1 function1, boolean z) {
        this.$field = 0;
        this.$next = function1;
        this.$rendered = z;
    }

    public ResultHandler2(int i, Function1 function1, boolean z) {
        this.$field = 1;
        this.$rendered = z;
        this.$next = function1;
    }

    public ResultHandler2(int i, String str, boolean z) {
        this.$field = 2;
        this.$next = str;
        this.$rendered = z;
    }

    public final Object invoke(Object obj, Object obj2) {
        switch (this.$field) {
            case 0:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                boolean booleanValue2 = ((Boolean) obj2).booleanValue();
                Function1 onResult = (Function1) this.$next;
                boolean z = this.$rendered;
                // Worked cases: (false, any) reports "Could not save."; (true, false) with
                // $rendered true reports the missing-sample note. (true, true), or success with
                // $rendered false, reports nothing.
                if (!booleanValue) {
                    onResult.invoke("Could not save.");
                } else if (z && !booleanValue2) {
                    onResult.invoke("No writing sample yet — it builds from your chats as you go.");
                }
                return x5.z_2.a;
            case 1:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                // In this form, $next holds the Function1 given to the constructor and is passed
                // through as the switch callback.
                SecuritySettingsScreen.SwitchRow(this.$rendered, (Function1) this.$next, composer, R.d_2.a0(1));
                return x5.z_2.a;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                T5.c_2.d((String) this.$next, this.$rendered, composer2, R.d_2.a0(1));
                return x5.z_2.a;
        }
    }
}
