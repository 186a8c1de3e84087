// Bridges minified names to the library: F.X_2 is foundation's LazySaveableStateHolder, a package-private class;
// c(holder) is its previouslyComposedKeys set, reached through the class's own accessor by reflection.
package F;

import java.lang.reflect.Method;
import java.util.Set;

public final class X_2 {
    private static final Method KEYS;

    static {
        try {
            KEYS = Class.forName("androidx.compose.foundation.lazy.layout.LazySaveableStateHolder")
                    .getDeclaredMethod("access$getPreviouslyComposedKeys$p",
                            Class.forName("androidx.compose.foundation.lazy.layout.LazySaveableStateHolder"));
            KEYS.setAccessible(true);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private X_2() {
    }

    @SuppressWarnings("unchecked")
    public static Set<Object> c(Object holder) {
        try {
            return (Set<Object>) KEYS.invoke(null, holder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
