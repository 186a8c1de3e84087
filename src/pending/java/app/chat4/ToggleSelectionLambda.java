/*
 * A composable body that calls AppUtils.signInScreen with page, enabled, state and handler.
 */
package app.chat4;

import app.cloudkey.CloudKeyViewModel;
import app.util.AppUtils;

public final class ToggleSelectionLambda implements K5.d_2 {
    public final int kind;
    public final SetupNudgesViewModel handler;
    public final boolean enabled;
    public final CloudKeyViewModel page;
    public final d0.l state;

    public ToggleSelectionLambda(CloudKeyViewModel cloudKeyViewModel, boolean z, d0.l modifierCompanion, SetupNudgesViewModel setupNudgesViewModel, int i, int i2) {
        this.kind = i2;
        this.page = cloudKeyViewModel;
        this.enabled = z;
        this.state = modifierCompanion;
        this.handler = setupNudgesViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both kind branches make the identical call, so kind does not change the outcome.
        switch (this.kind) {
            case 0:
                R.p_2 composer = (R.p_2) obj;
                ((Integer) obj2).getClass();
                // obj2 is cast and checked but its value is ignored; signInScreen always receives
                // R.d_2.a0(1). The cast of obj throws if it is not an R.p_2.
                AppUtils.signInScreen(this.page, this.enabled, this.state, this.handler, composer, R.d_2.a0(1));
                return x5.z_2.a;
            default:
                R.p_2 composer2 = (R.p_2) obj;
                ((Integer) obj2).getClass();
                AppUtils.signInScreen(this.page, this.enabled, this.state, this.handler, composer2, R.d_2.a0(1));
                return x5.z_2.a;
        }
    }
}
