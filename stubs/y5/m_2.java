// Bridges minified names to the library: y5.m_2 is Kotlin's CollectionsKt facade.
package y5;

import java.util.Collection;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class m_2 {
    private m_2() {
    }

    /** Collection.plus(element). */
    public static <T> List<T> c0(Collection<? extends T> items, T element) {
        return CollectionsKt.plus(items, element);
    }

    /**
     * Iterable.joinToString(separator, prefix, postfix, transform) as the minified build calls it: each set bit of
     * mask (2 prefix, 4 postfix, 32 transform; 8 and 16 are limit and truncated) takes that argument's default.
     */
    @SuppressWarnings("unchecked")
    public static String W(Iterable<?> items, CharSequence separator, CharSequence prefix, CharSequence postfix,
                           Function1<Object, ? extends CharSequence> transform, int mask) {
        return CollectionsKt.joinToString((Iterable<Object>) items, (mask & 1) != 0 ? ", " : separator,
                (mask & 2) != 0 ? "" : prefix, (mask & 4) != 0 ? "" : postfix, -1, "...",
                (mask & 32) != 0 ? null : transform);
    }

    /** Iterable.toMutableSet(). */
    public static <T> java.util.Set<T> p0(Iterable<? extends T> items) {
        return CollectionsKt.toMutableSet(items);
    }

    /** sorted(): the items in natural order (report times, minutes of the day). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List f0(Iterable items) {
        return CollectionsKt.sorted((Iterable<Comparable>) items);
    }

    /** Collection.plus(elements) with R8's argument order (elements first): the collection's items, then the
     * elements'. */
    public static <T> List<T> b0(Iterable<? extends T> elements, Collection<? extends T> items) {
        return CollectionsKt.plus(items, elements);
    }

    /** List.first(): the first item (the first colour of a gradient). */
    public static <T> T Q(List<? extends T> items) {
        return CollectionsKt.first(items);
    }
}
