// Bridges minified names to the library: X5.Y_2 is kotlinx.coroutines.flow.SharingStarted.Companion (a = Eagerly;
// a(mask) = WhileSubscribed(stopTimeoutMillis) $default, the stop timeout R8 folded away taken as 5 s).
package X5;

import kotlinx.coroutines.flow.SharingStarted;

public final class Y_2 {
    private Y_2() {
    }

    public static final SharingStarted a = SharingStarted.Companion.getEagerly();

    public static SharingStarted a(int mask) {
        return SharingStarted.Companion.WhileSubscribed(5_000L, Long.MAX_VALUE);
    }
}
