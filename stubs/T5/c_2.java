// Bridges minified names to the library: T5.c_2 is an R8-merged static holder; here OffsetKt (g = Offset(x, y), packed)
// and ConstraintsKt (w = Constraints(minWidth, maxWidth, minHeight, maxHeight), packed).
package T5;

import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.unit.ConstraintsKt;

public final class c_2 {
    private c_2() {
    }

    public static long g(float x, float y) {
        return OffsetKt.Offset(x, y);
    }

    public static long w(int minWidth, int maxWidth, int minHeight, int maxHeight) {
        return ConstraintsKt.Constraints(minWidth, maxWidth, minHeight, maxHeight);
    }
}
