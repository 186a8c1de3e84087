// Bridges minified names to the library: Z.b_2 is ComposableLambdaKt (c = rememberComposableLambda(key, true, block)); a
// project class with a composable invoke goes through Z.a_2's adapter.
package Z;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class b_2 {
    private b_2() {
    }

    public static ComposableLambda c(int key, Object block, Composer composer) {
        return ComposableLambdaKt.rememberComposableLambda(key, true, A_2Kt.callable(block), composer, 0);
    }
}
