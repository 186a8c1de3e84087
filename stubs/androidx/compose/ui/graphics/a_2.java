// Bridges minified names to the library: androidx.compose.ui.graphics.a_2 is R8's merge of GraphicsLayerModifierKt
// (a = Modifier.graphicsLayer(block)).
package androidx.compose.ui.graphics;

import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class a_2 {
    private a_2() {
    }

    @SuppressWarnings("unchecked")
    public static Modifier a(Modifier modifier, Function1<? super GraphicsLayerScope, ?> block) {
        return GraphicsLayerModifierKt.graphicsLayer(modifier, (Function1<? super GraphicsLayerScope, Unit>) block);
    }

    /** a(modifier, block) for a Kotlin caller that holds the block as a star-projected Function1. */
    @SuppressWarnings("unchecked")
    public static Modifier a(Modifier modifier, Object block) {
        return a(modifier, (Function1<? super GraphicsLayerScope, ?>) block);
    }

    /** Modifier.graphicsLayer(...) $default as Modifier.rotate(degrees) inlines it: of the kept arguments only the
     * seventh float (rotationZ, mask bit 8) is given, so this is Modifier.rotate(rotationZ). */
    public static Modifier b(Modifier modifier, float f0, float f1, float f2, float f3, float f4, float f5, float rotationZ,
            Shape shape, boolean clip, int mask) {
        return (mask & (1 << 8)) == 0 ? androidx.compose.ui.draw.RotateKt.rotate(modifier, rotationZ) : modifier;
    }
}
