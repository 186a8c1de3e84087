// Bridges a made-up name to the library: node.ComposeNodeCompanion is ComposeUiNode.Companion (the layout node's
// factory and setters that Layout passes to ReusableComposeNode).
package node;

import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class ComposeNodeCompanion {
    public static final Function0<Object> factory = (Function0) ComposeUiNode.Companion.getConstructor();
    public static final Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
    public static final Function2 setResolvedLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
    public static final Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
    public static final Function2 setModifier = ComposeUiNode.Companion.getSetModifier();

    private ComposeNodeCompanion() {
    }
}
