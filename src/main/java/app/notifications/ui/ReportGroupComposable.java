/*
 * Captures every argument of a report group card so it can be rendered later as a two-argument
 * K5.d_2. invoke(composer, int) forwards the captured group, callbacks, option list, selection,
 * note and flags to NotificationComposables.reportGroupCard together with the composer it is
 * given.
 */
package app.notifications.ui;

import com.ixrovio.rai.notifications.report.ReportGroup;

import java.util.List;

public final class ReportGroupComposable implements K5.d_2 {
    public final ReportGroup group;
    public final boolean expanded;
    public final K5.a_2 onOpen;
    public final K5.a_2 onDismiss;
    public final K5.d_2 onAction;
    public final K5.a_2 onToggle;
    /**
     * Held as Object, but the constructor accepts only a List, so the cast back to List in invoke
     * cannot fail.
     */
    public final Object options;
    public final Integer selectedIndex;
    public final boolean enabled;
    public final String note;
    /**
     * Bit 0 is OR-ed in before R.d_2.a0 is applied: 6 becomes 7, and 7 stays 7.
     */
    public final int changed;
    public final int defaults;

    public ReportGroupComposable(ReportGroup group, boolean expanded, K5.a_2 onOpen, K5.a_2 onDismiss, K5.d_2 onAction, K5.a_2 onToggle, List options, Integer selectedIndex, boolean enabled, String note, int changed, int defaults) {
        this.group = group;
        this.expanded = expanded;
        this.onOpen = onOpen;
        this.onDismiss = onDismiss;
        this.onAction = onAction;
        this.onToggle = onToggle;
        this.options = options;
        this.selectedIndex = selectedIndex;
        this.enabled = enabled;
        this.note = note;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a Composer. p2 must be an Integer or the cast throws ClassCastException, but
        // its value is not used. The mask passed on comes from the captured changed field instead.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
        ((Integer) p2).intValue();
        int updated = R.d_2.a0(this.changed | 1);
        NotificationComposables.reportGroupCard(this.group, this.expanded, this.onOpen, this.onDismiss, this.onAction, this.onToggle, (List) this.options, this.selectedIndex, this.enabled, this.note, composer, updated, this.defaults);
        return x5.z_2.a;
    }
}
