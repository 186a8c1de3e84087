// Bridges minified names to the library: y5.A is Kotlin's MapsKt facade.
package y5;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class A {
    private A() {
    }

    public static <K, V> Map<K, V> y(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt.mapOf(pairs);
    }

    public static <K, V> Map<K, V> x(Pair<? extends K, ? extends V> pair) {
        return MapsKt.mapOf(pair);
    }
}
