// Bridges minified names to the library: app.compose.ComposeHelpers holds R8's outlines of the inlined Layout code
// (ComposeUiNode setters through Updater.set) that explicit-composer screens call: nodeFactory starts a reusable node
// and gives the factory, apply*Policy set the measure policy and the composition locals and give the key-hash setter,
// applyKeyHash stores and applies the key hash, startGroupAndRemember ends the open group, starts the next and reads
// its remembered value.
package app.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class ComposeHelpers {
    private ComposeHelpers() {
    }

    public static Function0 nodeFactory(Function0 factory, Composer composer) {
        composer.startReusableNode();
        return factory;
    }

    public static Function2 applyColumnPolicy(Composer composer, MeasurePolicy policy, Composer target, CompositionLocalMap locals) {
        R.d_2.W(ComposeUiNode.Companion.getSetMeasurePolicy(), target, policy);
        R.d_2.W(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), target, locals);
        return ComposeUiNode.Companion.getSetCompositeKeyHash();
    }

    public static Function2 applyRowPolicy(Composer composer, MeasurePolicy policy, Composer target, CompositionLocalMap locals) {
        return applyColumnPolicy(composer, policy, target, locals);
    }

    public static void applyKeyHash(int hash, Composer composer, int value, Function2 setter) {
        composer.updateRememberedValue(hash);
        composer.apply(value, setter);
    }

    public static Object startGroupAndRemember(int key, Composer composer) {
        composer.endReplaceGroup();
        composer.startReplaceGroup(key);
        return composer.rememberedValue();
    }
}
