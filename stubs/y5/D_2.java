// Bridges minified names to the library: y5.D_2 is Kotlin's SetsKt facade.
package y5;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class D_2 {
    private D_2() {
    }

    public static <T> Set<T> v(T... elements) {
        return SetsKt.setOf(elements);
    }

    /** [set] without [element]. */
    public static <T> Set<T> r(Set<? extends T> set, T element) {
        return SetsKt.minus(set, element);
    }

    /** [set] with [element]. */
    public static <T> Set<T> u(Set<? extends T> set, T element) {
        return SetsKt.plus(set, element);
    }
}
