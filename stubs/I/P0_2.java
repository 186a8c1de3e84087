// Bridges minified names to the library: I.P0_2 is foundation's TextLinkScope; d(scope) is its private annotators
// list, reached through the class's own accessor by reflection.
package I;

import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.lang.reflect.Method;

public final class P0_2 {
    private static final Method ANNOTATORS;

    static {
        try {
            ANNOTATORS = TextLinkScope.class.getDeclaredMethod("access$getAnnotators$p", TextLinkScope.class);
            ANNOTATORS.setAccessible(true);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private P0_2() {
    }

    public static SnapshotStateList<Object> d(Object scope) {
        try {
            @SuppressWarnings("unchecked")
            SnapshotStateList<Object> annotators = (SnapshotStateList<Object>) ANNOTATORS.invoke(null, scope);
            return annotators;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
