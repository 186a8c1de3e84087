// Bridges minified names to the library: R.l is Composer.Companion, R.l.a its Empty sentinel.
package R;

import androidx.compose.runtime.Composer;

public final class l {
    public static final Object a = Composer.Companion.getEmpty();

    private l() {
    }
}
