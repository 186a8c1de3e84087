// Bridges minified names to the library: androidx.fragment.app.v_2 is an R8 outline holder (no fragment class);
// s logs prefix + message as an error under tag, i is a data-class hashCode step, k closes a group and opens the next
// remember group (end(isNode); startReplaceGroup(key); rememberedValue()).
package androidx.fragment.app;

import android.util.Log;

import androidx.compose.runtime.Composer;

public final class v_2 {
    private v_2() {
    }

    /** Log.e(tag, prefix + message). */
    public static void s(String prefix, String message, String tag) {
        Log.e(tag, prefix + message);
    }

    /** (value.hashCode() + hash) * multiplier (31). */
    public static int i(Object value, int hash, int multiplier) {
        return (value.hashCode() + hash) * multiplier;
    }

    /** composer.end(isNode), then startReplaceGroup(key) and the group's remembered value. */
    public static Object k(int key, Composer composer, boolean isNode) {
        if (isNode) {
            composer.endNode();
        } else {
            composer.endReplaceGroup();
        }
        composer.startReplaceGroup(key);
        return composer.rememberedValue();
    }

    /** R8 outline: a builder holding prefix + value + suffix. */
    public static StringBuilder o(String prefix, float value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }
}
