// Bridges minified names to the library: C.x_2 is ColumnScopeInstance (a = the instance, b() = weight(1f, fill = true)
// on an empty Modifier).
package C;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.ui.Modifier;

public final class x_2 {
    public static final ColumnScope a = ColumnScopeInstance.INSTANCE;

    private x_2() {
    }

    public static Modifier b() {
        return ColumnScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0f, true);
    }
}
