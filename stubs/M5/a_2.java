// Bridges minified names to the library: M5.a_2 is an R8 merge; P = stringResource(id), c = LazyColumn(modifier, state,
// contentPadding, reverseLayout, content) with the other parameters defaulted.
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

    public static void c(int changed, int defaults, Object verticalArrangement, androidx.compose.foundation.layout.PaddingValues contentPadding,
            androidx.compose.foundation.lazy.LazyListState state, Composer composer, Object horizontalAlignment, androidx.compose.ui.Modifier modifier,
            kotlin.jvm.functions.Function1 content, Object flingBehavior, boolean reverseLayout) {
        androidx.compose.foundation.lazy.LazyDslKt.LazyColumn(modifier, state, contentPadding, reverseLayout, null, null, null, true, content,
                composer, 0, 0b11110000);
    }
}
