// Bridges minified names to the library: y5.n_2 is Kotlin's CollectionsKt facade.
package y5;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class n_2 {
    private n_2() {
    }

    public static <T> List<T> t(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    /** An index past Integer.MAX_VALUE: throws ArithmeticException("Index overflow has happened."). */
    public static void y() {
        CollectionsKt.throwIndexOverflow();
    }

    /** CollectionsKt.getLastIndex(list). */
    public static int s(java.util.List<?> list) {
        return list.size() - 1;
    }
}
