// Bridges minified names to the library: C0.k_2 is LayoutNode.Companion; a = its node constructor (ComposeUiNode's).
package C0;

import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function0;

@SuppressWarnings("rawtypes")
public final class k_2 {
    public static final Function0 a = ComposeUiNode.Companion.getConstructor();

    private k_2() {
    }
}
