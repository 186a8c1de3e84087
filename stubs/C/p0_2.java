// Bridges minified names to the library: C.p0_2 is foundation-layout's RowScopeInstance; a = the instance.
package C;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;

public final class p0_2 {
    public static final RowScope a = RowScopeInstance.INSTANCE;

    private p0_2() {
    }
}
