// Bridges minified names to the library: w.w_2 is animation-core's EasingKt; a = FastOutSlowInEasing.
package w;

import androidx.compose.animation.core.Easing;
import androidx.compose.animation.core.EasingKt;

public final class w_2 {
    public static final Easing a = EasingKt.getFastOutSlowInEasing();

    private w_2() {
    }
}
