/*
 * Stores all eight arguments of NotificationComposables.actionButton and passes them back when
 * invoked, recomputing only the changed mask. The composer arrives as an Object and is cast to
 * Composer, and the incoming changed value is unboxed and ignored. defaults is passed through
 * unchanged as the last argument.
 */
package app.notifications.ui;

// Recomposes the action button with its captured arguments.
public final class ComposeToggleUpdater implements K5.d_2 {
    public final String text;
    public final K5.a_2 onClick;
    public final androidx.compose.ui.Modifier modifier;
    public final boolean enabled;
    public final boolean checked;
    public final boolean selected;
    public final int changed;
    public final int defaults;

    public ComposeToggleUpdater(String text, K5.a_2 onClick, androidx.compose.ui.Modifier modifier, boolean enabled, boolean checked, boolean selected, int changed, int defaults) {
        this.text = text;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.checked = checked;
        this.selected = selected;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public Object invoke(Object composerValue, Object changedValue) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerValue;
        ((Integer) changedValue).intValue();
        int i = this.changed;
        // Bit 0 is set before R.d_2.a0, so a captured changed of 0 becomes 1 and 8 becomes 9.
        int updated = R.d_2.a0(i | 1);
        boolean selected = this.selected;
        int defaults = this.defaults;
        NotificationComposables.actionButton(this.text, this.onClick, this.modifier, this.enabled, this.checked, selected, composer, updated, defaults);
        return x5.z_2.a;
    }
}
