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
}
