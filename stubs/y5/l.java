// Bridges minified names to the library: y5.l is Kotlin's ArraysKt facade (H = asList).
package y5;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class l {
    private l() {
    }

    public static <T> List<T> H(T[] array) {
        return ArraysKt.asList(array);
    }
}
