// Bridges minified names to the library: androidx.compose.ui.draw.a_2 is R8's merge of DrawModifierKt; a =
// Modifier.drawBehind(onDraw).
package androidx.compose.ui.draw;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class a_2 {
    private a_2() {
    }

    public static Modifier a(Modifier modifier, Function1<? super DrawScope, Unit> onDraw) {
        return DrawModifierKt.drawBehind(modifier, onDraw);
    }
}
