/*
 * Writes the captured string into the state object $_aliasInput$delegate, depending on $field.
 * Case 0 stores it as the whole value. Any other value replaces one field of the ProfileAvatar
 * held there and keeps the rest.
 */
package app.settings2;

import java.util.LinkedHashMap;

public final class SetValueAction implements K5.a_2 {
    public final int $field;
    public final R.X_2 $_aliasInput$delegate;
    public final String $value;
    public SetValueAction(String str, R.X_2 mutableState, int i) {
        this.$field = i;
        this.$value = str;
        this.$_aliasInput$delegate = mutableState;
    }

    public final Object invoke() {
        switch (this.$field) {
            case 0:
                this.$_aliasInput$delegate.setValue(this.$value);
                return x5.z_2.a;
            default:
                LinkedHashMap avatarGradients = ProfilesKt.avatarGradients;
                R.X_2 mutableState = this.$_aliasInput$delegate;
                // copy$default mask 11 (bits 0, 1 and 3) keeps the first, second and fourth
                // parameters from the current avatar. Only the third becomes $value: an avatar (a,
                // b, c, d) turns into (a, b, $value, d).
                mutableState.setValue(ProfileAvatar.copy$default(((ProfileAvatar) mutableState.getValue()), null, null, this.$value, null, 11));
                return x5.z_2.a;
        }
    }
}
