// Bridges minified names to the library: foundation-layout's LayoutWeightElement (internal to Kotlin), the modifier
// RowScope/ColumnScope.weight(weight, fill) builds; see C/LayoutWeightUiUtil.kt.
package C;

import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.ui.Modifier;

public final class LayoutWeights {
    private LayoutWeights() {
    }

    public static Modifier element(float weight, boolean fill) {
        return new LayoutWeightElement(weight, fill);
    }
}
