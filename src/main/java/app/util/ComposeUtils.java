package app.util;

import androidx.compose.runtime.Composer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Outlined steps of explicit-Composer destination bodies: the argument checks of a composable lambda, and the
 * step from one remembered callback's group to the next.
 */
public final class ComposeUtils {
    private ComposeUtils() {
    }

    /** Reads the changed flags and checks the receiver and the parameter are not null, under their names. */
    public static int checkComposableArguments(Number changed, Object receiver, String receiverName, Object param,
            String paramName) {
        int flags = changed.intValue();
        Intrinsics.checkNotNullParameter(receiver, receiverName);
        Intrinsics.checkNotNullParameter(param, paramName);
        return flags;
    }

    /** Ends the current group (a node when isNode), starts the replace group key and tells whether value changed. */
    public static boolean restartGroupAndCheckChanged(Composer composer, boolean isNode, int key, Object value) {
        if (isNode) {
            composer.endNode();
        } else {
            composer.endReplaceGroup();
        }
        composer.startReplaceGroup(key);
        return composer.changedInstance(value);
    }
}
