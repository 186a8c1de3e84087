// Bridges minified names to the library: this a_2 is Room's StringUtil (the minified build put it under this package).
package ai.onnxruntime;

import androidx.room.util.StringUtil;

public final class a_2 {
    private a_2() {
    }

    public static StringBuilder t(String start) {
        return StringUtil.newStringBuilder().append(start);
    }
}
