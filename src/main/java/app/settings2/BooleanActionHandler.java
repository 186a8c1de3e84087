/*
 * Adapts a Boolean callback into work on a CloudKeyViewModel, with $field selecting between two
 * jobs. Field 0 creates an UnlockAttempt whose outcome is routed through a ResultHandler2 built
 * from the onComplete callback and the same boolean. Any other field creates a CloudKeyToggle with
 * the callback wrapped in a CallbackForwarder. Both pass their object to U5.C_2.x, with
 * androidx.lifecycle.T_2.j(viewModel) as its first argument.
 */
package app.settings2;

import app.cloudkey.CloudKeyToggle;
import app.cloudkey.CloudKeyViewModel;
import app.cloudkey.UnlockAttempt;
import app.notifications.ui.CallbackForwarder;
import kotlin.jvm.functions.Function1;

public final class BooleanActionHandler implements Function1 {
    public final int $field;
    public final CloudKeyViewModel $repository;
    public final Function1 $onComplete;
    public BooleanActionHandler(CloudKeyViewModel cloudKeyViewModel, Function1 function1, int i) {
        this.$field = i;
        this.$repository = cloudKeyViewModel;
        this.$onComplete = function1;
    }

    public final Object invoke(Object obj) {
        switch (this.$field) {
            case 0:
                // The argument must be a Boolean: any other type fails the cast with
                // ClassCastException, and null fails on unboxing with NullPointerException.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                ResultHandler2 resultHandler2 = new ResultHandler2(this.$onComplete, booleanValue);
                CloudKeyViewModel cloudKeyViewModel = this.$repository;
                U5.C_2.x(androidx.lifecycle.T_2.j(cloudKeyViewModel), null, null, new UnlockAttempt(cloudKeyViewModel, booleanValue, resultHandler2, null), 3);
                return x5.z_2.a;
            // Every $field other than 0 lands here, so a new mode needs its own case placed above
            // this one.
            default:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                CallbackForwarder callbackForwarder = new CallbackForwarder(this.$onComplete, 10);
                CloudKeyViewModel cloudKeyViewModel2 = this.$repository;
                U5.C_2.x(androidx.lifecycle.T_2.j(cloudKeyViewModel2), null, null, new CloudKeyToggle(callbackForwarder, cloudKeyViewModel2, booleanValue2, null), 3);
                return x5.z_2.a;
        }
    }
}
