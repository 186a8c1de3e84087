// Bridges minified names to the library: this a_2 is Room's StringUtil (the minified build put it under this package).
package ai.onnxruntime;

import androidx.room.util.StringUtil;

public final class a_2 {
    private a_2() {
    }

    public static StringBuilder t(String start) {
        return StringUtil.newStringBuilder().append(start);
    }

    /** Appends a long and a closing text, then builds the string (an outlined toString tail). */
    public static String g(long value, String end, StringBuilder builder) {
        return builder.append(value).append(end).toString();
    }
}
