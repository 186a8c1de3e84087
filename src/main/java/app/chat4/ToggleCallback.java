/*
 * One-argument callback taking a Boolean. If the value in cloudState is a Locked, it opens the key
 * dialog on the CloudKeyViewModel and ignores the Boolean. Otherwise it passes the Boolean to
 * setWebSearch on the view model. Both variant branches are identical.
 */
package app.chat4;

import app.chat2.Locked;
import app.cloudkey.CloudKeyViewModel;

import kotlin.jvm.functions.Function1;

public final class ToggleCallback implements Function1 {
    public final int variant;
    public final CloudKeyViewModel cloudRepo;
    public final ChatViewModel2 vm;
    public final androidx.compose.runtime.MutableState cloudState;

    public ToggleCallback(CloudKeyViewModel cloudRepo, ChatViewModel2 vm, androidx.compose.runtime.MutableState cloudState, int variant) {
        this.variant = variant;
        this.cloudRepo = cloudRepo;
        this.vm = vm;
        this.cloudState = cloudState;
    }

    @Override
    public final Object invoke(Object value) {
        int variant = this.variant;
        // A null or non-Boolean argument throws here, before either branch runs.
        boolean enabled = (Boolean) value;
        switch (variant) {
            case 0:
                // A locked cloud chat asks for unlocking instead of toggling
                if (cloudState.getValue() instanceof Locked) {
                    cloudRepo.openKeyDialog();
                } else {
                    vm.setWebSearch(enabled);
                }
                return x5.z_2.a;
            default:
                if (cloudState.getValue() instanceof Locked) {
                    cloudRepo.openKeyDialog();
                } else {
                    vm.setWebSearch(enabled);
                }
                return x5.z_2.a;
        }
    }
}
