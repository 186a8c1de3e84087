/*
 * Composable lambda body that calls ProfilesKt.ProfileEditor again with the exact arguments
 * captured at construction. The incoming change int is unboxed and then ignored. Instead, the
 * stored changed flags with the lowest bit set pass through R.d_2.a0 and reach ProfileEditor along
 * with the stored defaults.
 */
package app.settings2;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class ProfileSwitchComposable implements K5.d_2 {
    public final Profile profile;
    public final JSONObject settings;
    public final String title;
    public final K5.a_2 onDismiss;
    public final Function1 onMessage;
    public final boolean editable;
    public final String note;
    public final K5.a_2 onConfirm;
    public final int changed;
    public final int defaults;

    public ProfileSwitchComposable(Profile profile, JSONObject settings, String title, K5.a_2 onDismiss, Function1 onMessage, boolean editable, String note, K5.a_2 onConfirm, int changed, int defaults) {
        this.profile = profile;
        this.settings = settings;
        this.title = title;
        this.onDismiss = onDismiss;
        this.onMessage = onMessage;
        this.editable = editable;
        this.note = note;
        this.onConfirm = onConfirm;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        R.p_2 composer = (R.p_2) composerArg;
        ((Integer) changedArg).intValue();
        // Example: changed 4 gives 4 | 1 = 5 before a0, while a value whose lowest bit is already
        // set is passed unchanged.
        int updateChangedFlags = R.d_2.a0(this.changed | 1);
        ProfilesKt.ProfileEditor(this.profile, this.settings, this.title, this.onDismiss, this.onMessage, this.editable, this.note, this.onConfirm, composer, updateChangedFlags, this.defaults);
        return x5.z_2.a;
    }
}
