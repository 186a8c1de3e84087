// Bridges minified names to the library: S5.u_2 is Kotlin's StringsKt facade (StringsJVM part).
package S5;

import kotlin.text.StringsKt;

public final class u_2 {
    private u_2() {
    }

    public static boolean l0(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    /** equals(other) (case-sensitive, the $default form). */
    public static boolean c0(String text, String other) {
        return StringsKt.equals(text, other, false);
    }
}
