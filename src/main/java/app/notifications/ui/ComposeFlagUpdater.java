/*
 * Keeps one captured boolean and, when invoked with a Composer, redraws
 * NotificationComposables.unreadDot with that flag and returns x5.z_2.a.
 */
package app.notifications.ui;

// Recomposes the unread dot with its captured flag.
public final class ComposeFlagUpdater implements K5.d_2 {
    public final boolean flag;

    /**
     * The int argument is accepted but not stored.
     */
    public ComposeFlagUpdater(boolean flag, int unused) {
        this.flag = flag;
    }

    @Override
    public Object invoke(Object composerValue, Object changedValue) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerValue;
        ((Integer) changedValue).intValue();
        // The mask is always the constant 1 through R.d_2.a0, since this class captures no changed
        // value to combine with it.
        int updated = R.d_2.a0(1);
        NotificationComposables.unreadDot(updated, composer, this.flag);
        return x5.z_2.a;
    }
}
