/*
 * Action with three kinds over an untyped target and value. Kinds 0 and 1 both write the Profile
 * in target into the R.X_2 in value when flag is true, and do nothing otherwise. Any other kind
 * calls setDialog with UnlockMethod on a CloudKeyViewModel when flag is true. When flag is false
 * it passes a message to UiHelpers.showToast with the Context in value.
 */
package app.settings2;

import android.content.Context;

import app.cloudkey.CloudKeyViewModel;
import app.cloudkey.UnlockMethod;

public final class UnlockChatAction implements K5.a_2 {
    public final int kind;
    public final boolean flag;
    public final Object target;
    public final Object value;

    public UnlockChatAction(int kind, Object target, Object value, boolean flag) {
        this.kind = kind;
        this.flag = flag;
        this.target = target;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                if (this.flag) {
                    ((R.X_2) this.value).setValue((Profile) this.target);
                }
                return x5.z_2.a;
            case 1:
                if (this.flag) {
                    ((R.X_2) this.value).setValue((Profile) this.target);
                }
                return x5.z_2.a;
            // The casts depend on kind: here target must be a CloudKeyViewModel and value a
            // Context, while kinds 0 and 1 need a Profile and an R.X_2.
            default:
                if (this.flag) {
                    ((CloudKeyViewModel) this.target).setDialog(UnlockMethod.INSTANCE);
                } else {
                    UiHelpers.showToast((Context) this.value, "Unlock your chats first.");
                }
                return x5.z_2.a;
        }
    }
}
