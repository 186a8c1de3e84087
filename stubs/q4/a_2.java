// Bridges minified names to the library: q4.a_2.l is R8's outline of Updater.set(SetCompositeKeyHash) (and q4.a_2.c a
// data-class hashCode step).
package q4;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class a_2 {
    private a_2() {
    }

    /** composer.updateRememberedValue(key); composer.apply(key, setter). */
    public static void l(int key, Composer composer, int sameKey, Function2 setter) {
        composer.updateRememberedValue(key);
        composer.apply(sameKey, setter);
    }

    /** One data-class hashCode step: (hash + Long.hashCode(value)) * multiplier (31). */
    public static int c(int hash, int multiplier, long value) {
        return (hash + Long.hashCode(value)) * multiplier;
    }
}
