package app.intro;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

/**
 * The intro's start: DelayedAnimationTask marks it active (once) when the splash screen begins to leave, and keeps
 * the time it did so.
 */
public final class EventItem {
    public static final MutableState<Boolean> activeState =
            SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());

    /** When the intro was marked active (System.currentTimeMillis), 0 until then. */
    public static long activatedAt;

    private EventItem() {
    }

    public static boolean isActive() {
        return activeState.getValue();
    }
}
