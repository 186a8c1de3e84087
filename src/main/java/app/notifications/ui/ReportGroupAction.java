/*
 * A zero-argument action that calls the captured Function1 with the captured ReportGroup and
 * returns x5.z_2.a.
 */
package app.notifications.ui;

import com.ixrovio.rai.notifications.report.ReportGroup;

import kotlin.jvm.functions.Function1;

// Passes the captured report group to the action.
public final class ReportGroupAction implements K5.a_2 {
    /**
     * Kind 0 and every other value run the same call, so the result does not depend on kind.
     */
    public final int kind;
    public final Function1 action;
    public final ReportGroup group;

    public ReportGroupAction(Function1 action, ReportGroup group, int kind) {
        this.kind = kind;
        this.action = action;
        this.group = group;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0:
                this.action.invoke(this.group);
                return x5.z_2.a;
            default:
                this.action.invoke(this.group);
                return x5.z_2.a;
        }
    }
}
