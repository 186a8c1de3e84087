// Bridges minified names to the library: this a_2 is Room's StringUtil (the minified build put it under this package),
// merged by R8 with StringBuilder append outlines (B, r).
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

    /** R8 outline: builder.append(a).append(b).append(c).append(d). */
    public static void B(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a).append(b).append(c).append(d);
    }

    /** R8 outline: appends a and b and returns the builder's text. */
    public static String p(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }

    /** R8 outline: appends a, b, c, d and returns the builder's text. */
    public static String r(StringBuilder builder, String a, String b, String c, String d) {
        return builder.append(a).append(b).append(c).append(d).toString();
    }

    /** R8 outline: appends an int and a closing text, then builds the string (a toString tail). */
    public static String n(StringBuilder builder, int value, String end) {
        return builder.append(value).append(end).toString();
    }

    /** R8 outline: start, an int and a closing text built into one string. */
    public static String e(int value, String start, String end) {
        return start + value + end;
    }

    /** R8 outline: value + suffix. */
    public static String d(int value, String suffix) {
        return value + suffix;
    }
}
