// Bridges minified names to the library: B4.HashUtils.join is R8's outline of a two-part string concatenation
// (StringBuilder append of a prefix and a value).
package B4;

public final class HashUtils {
    private HashUtils() {
    }

    public static String join(String prefix, Object value) {
        return prefix + value;
    }
}
