// Bridges minified names to the library: C0.j_2 is ComposeUiNode.Companion (node constructor and setters); the fields
// and, under other letters, the getters (a constructor, b key hash, c measure policy, d modifier, e locals).
package C0;

import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

@SuppressWarnings("rawtypes")
public final class j_2 {
    public static final Function0 b = ComposeUiNode.Companion.getConstructor();
    public static final Function2 d = ComposeUiNode.Companion.getSetModifier();
    public static final Function2 e = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
    public static final Function2 f = ComposeUiNode.Companion.getSetMeasurePolicy();
    public static final Function2 g = ComposeUiNode.Companion.getSetCompositeKeyHash();

    private j_2() {
    }

    public static Function0 a() {
        return b;
    }

    public static Function2 b() {
        return g;
    }

    public static Function2 c() {
        return f;
    }

    public static Function2 d() {
        return d;
    }

    public static Function2 e() {
        return e;
    }
}
