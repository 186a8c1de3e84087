// Bridges a made-up name to the library: the Row scope's weight modifier, applied to Modifier.
package layout;

import androidx.compose.ui.Modifier;

public final class RowScopeInstance {
    public static final RowScopeInstance instance = new RowScopeInstance();

    private RowScopeInstance() {
    }

    public Modifier weight(float weight, boolean fill) {
        return androidx.compose.foundation.layout.RowScopeInstance.INSTANCE.weight(Modifier.Companion, weight, fill);
    }
}
