// Bridges minified names to the library: M5.a_2 is an R8 merge; P = stringResource(id).
package M5;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.StringResources_androidKt;

public final class a_2 {
    private a_2() {
    }

    public static String P(int id, Composer composer) {
        return StringResources_androidKt.stringResource(id, composer, 0);
    }

    /** Float.roundToInt(). */
    public static int J(float value) {
        return kotlin.math.MathKt.roundToInt(value);
    }
}
