// Bridges minified names to the library: S5.n_2 is Kotlin's StringsKt facade.
package S5;

import kotlin.text.StringsKt;

public final class n_2 {
    private n_2() {
    }

    public static boolean q0(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static String g1(String text, char... chars) {
        return StringsKt.trim(text, chars);
    }
}
