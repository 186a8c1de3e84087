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

    public static java.util.List<String> R0(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static boolean r0(CharSequence text, char c) {
        return StringsKt.contains(text, c, false);
    }

    /** isBlank(). */
    public static boolean D0(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /** trim(). */
    public static CharSequence f1(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** trimEnd(). */
    public static CharSequence h1(CharSequence text) {
        return StringsKt.trimEnd(text);
    }

    /** substringBefore(delimiter). */
    public static String a1(String text, char delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    /** removeSuffix(suffix). */
    public static String M0(String text, CharSequence suffix) {
        return StringsKt.removeSuffix(text, suffix);
    }
}
