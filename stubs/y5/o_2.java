// Bridges minified names to the library: y5.o_2 is Kotlin's CollectionsKt (its internal collectionSizeOrDefault).
package y5;

import java.util.Collection;

public final class o_2 {
    private o_2() {
    }

    /** collectionSizeOrDefault(default): a collection's size, else [def] (the capacity Iterable.map starts with). */
    public static int z(Iterable<?> items, int def) {
        return items instanceof Collection ? ((Collection<?>) items).size() : def;
    }
}
