// Bridges minified names to the library: androidx.compose.ui.graphics.a_2 is R8's merge of GraphicsLayerModifierKt
// (a = Modifier.graphicsLayer(block)).
package androidx.compose.ui.graphics;

import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class a_2 {
    private a_2() {
    }

    public static Modifier a(Modifier modifier, Function1<? super GraphicsLayerScope, Unit> block) {
        return GraphicsLayerModifierKt.graphicsLayer(modifier, block);
    }
}
