// Bridges minified names to the library: androidx.fragment.app.v_2 is an R8 outline holder (no fragment class);
// s logs prefix + message as an error under tag, i is a data-class hashCode step.
package androidx.fragment.app;

import android.util.Log;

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
}
