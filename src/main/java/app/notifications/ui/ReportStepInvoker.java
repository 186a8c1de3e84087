/*
 * A zero-argument action bound to a NotificationSettingsViewModel that calls goToStep with a step
 * number fixed by kind, then returns x5.z_2.a.
 */
package app.notifications.ui;

// Moves the view model to a fixed step chosen by kind.
public final class ReportStepInvoker implements K5.a_2 {
    /**
     * Mapping: 0 and 1 go to step 2, 2 goes to step 3, and any other value, such as 3 or -1, goes
     * to step 1.
     */
    public final int kind;
    public final NotificationSettingsViewModel owner;

    public ReportStepInvoker(NotificationSettingsViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0:
                this.owner.goToStep(2);
                return x5.z_2.a;
            case 1:
                this.owner.goToStep(2);
                return x5.z_2.a;
            case 2:
                this.owner.goToStep(3);
                return x5.z_2.a;
            default:
                this.owner.goToStep(1);
                return x5.z_2.a;
        }
    }
}
