package app.notifications.ui;

// Effect result with nothing to release.
public final class NoOpDisposer implements androidx.compose.runtime.DisposableEffectResult {
    /**
     * Leaving composition has no effect here; this disposer holds nothing to release.
     */
    @Override
    public void dispose() {
    }
}
