// Bridges minified names to the library: d0.b_2 holds Alignment.Companion's constants.
package d0;

import androidx.compose.ui.Alignment;

public final class b_2 {
    public static final Alignment h = Alignment.Companion.getTopStart();
    public static final Alignment l = Alignment.Companion.getCenter();
    public static final Alignment o = Alignment.Companion.getBottomCenter();
    public static final Alignment.Vertical q = Alignment.Companion.getTop();
    public static final Alignment.Vertical r = Alignment.Companion.getCenterVertically();
    public static final Alignment.Horizontal t = Alignment.Companion.getStart();
    public static final Alignment.Horizontal u = Alignment.Companion.getCenterHorizontally();
    public static final Alignment.Horizontal v = Alignment.Companion.getEnd();

    private b_2() {
    }
}
