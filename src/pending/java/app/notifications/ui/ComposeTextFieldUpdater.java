/*
 * Stores the nine arguments of TriageComposables.ToggleRow and replays them when invoked,
 * recomputing only the changed mask. The composer is cast from Object and the incoming changed
 * value is unboxed and ignored. options is held as the Set reference that was passed in.
 */
package app.notifications.ui;

import java.util.Set;

// Recomposes the toggle row with its captured arguments.
public final class ComposeTextFieldUpdater implements K5.d_2 {
    public final String text;
    public final int start;
    public final int end;
    public final boolean singleLine;
    public final Set options;
    public final boolean visible;
    public final K5.a_2 onAction;
    public final int changed;
    public final int defaults;

    public ComposeTextFieldUpdater(String text, int start, int end, boolean singleLine, Set options, boolean visible, K5.a_2 onAction, int changed, int defaults) {
        this.text = text;
        this.start = start;
        this.end = end;
        this.singleLine = singleLine;
        this.options = options;
        this.visible = visible;
        this.onAction = onAction;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public Object invoke(Object composerValue, Object changedValue) {
        R.p_2 composer = (R.p_2) composerValue;
        ((Integer) changedValue).intValue();
        int i = this.changed;
        // Bit 0 is set before R.d_2.a0, so a changed of 0x10 becomes 0x11; defaults is passed
        // unchanged as the last argument.
        int updated = R.d_2.a0(i | 1);
        int i2 = this.start;
        int end = this.end;
        boolean singleLine = this.singleLine;
        Set options = this.options;
        boolean visible = this.visible;
        K5.a_2 onAction = this.onAction;
        int defaults = this.defaults;
        // Arguments reach ToggleRow in constructor order, with the composer and rebuilt mask
        // placed between onAction and defaults.
        TriageComposables.ToggleRow(this.text, i2, end, singleLine, options, visible, onAction, composer, updated, defaults);
        return x5.z_2.a;
    }
}
