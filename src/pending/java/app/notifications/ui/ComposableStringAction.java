/*
 * Keeps four strings, a callback and flags, and on invoke forwards them with the composer to
 * NotificationSettingsScreens.SettingsCard.
 */
package app.notifications.ui;

public final class ComposableStringAction implements K5.d_2 {
    public final /* synthetic */ K5.a_2 arg5;
    public final /* synthetic */ int arg6;
    public final /* synthetic */ String f$0;
    public final /* synthetic */ String f$1;
    public final /* synthetic */ String f$2;
    public final /* synthetic */ String f$3;

    public ComposableStringAction(String str, String str2, String str3, String str4, K5.a_2 function0, int i) {
        this.f$0 = str;
        this.f$1 = str2;
        this.f$2 = str3;
        this.f$3 = str4;
        this.arg5 = function0;
        this.arg6 = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int updateChangedFlags;
        ((Integer) obj2).intValue();
        // arg6 gains bit 1 before conversion, so the card always receives flags derived with that
        // bit set.
        updateChangedFlags = R.d_2.a0(this.arg6 | 1);
        NotificationSettingsScreens.SettingsCard(this.f$0, this.f$1, this.f$2, this.f$3, this.arg5, (R.p_2) obj, updateChangedFlags);
        return x5.z_2.a;
    }
}
