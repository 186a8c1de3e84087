/*
 * Redraws a container around the captured Z.a_2 content. Kind 0 uses
 * NotificationComposables.container, and any other kind uses AuthScreensKt.ScreenContainer.
 */
package app.notifications.ui;

import app.auth2.AuthScreensKt;

// Recomposes a container around the given content, chosen by kind.
public final class ComposableUpdater implements K5.d_2 {
    public final int kind;
    public final Z.a_2 callback;

    /**
     * The middle int is not stored, and kind is the last parameter.
     */
    public ComposableUpdater(Z.a_2 callback, int unused, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object composerValue, Object changedValue) {
        int kind = this.kind;
        R.p_2 composer = (R.p_2) composerValue;
        ((Integer) changedValue).intValue();
        switch (kind) {
            case 0:
                // Both branches pass the constant 7 through R.d_2.a0; no changed value is captured
                // to combine with it, and the incoming one is ignored.
                int updated = R.d_2.a0(7);
                NotificationComposables.container(callback, composer, updated);
                return x5.z_2.a;
            default:
                int updated2 = R.d_2.a0(7);
                AuthScreensKt.ScreenContainer(callback, composer, updated2);
                return x5.z_2.a;
        }
    }
}
