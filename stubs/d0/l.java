// Bridges minified names to the library: d0.l is Modifier.Companion, d0.l.h the companion object (the empty Modifier).
package d0;

import androidx.compose.ui.Modifier;

public final class l {
    public static final Modifier.Companion h = Modifier.Companion;

    private l() {
    }
}
