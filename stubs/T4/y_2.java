// Bridges minified names to the library: T4.y_2 is an R8-merged static holder; here Room's StringUtil.
package T4;

import androidx.room.util.StringUtil;

public final class y_2 {
    private y_2() {
    }

    public static void H(int count, StringBuilder builder) {
        StringUtil.appendPlaceholders(builder, count);
    }
}
