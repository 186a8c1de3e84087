/*
 * Two-argument lambda that draws one of three icons, tinted from a RaiPalette: home with text2 for
 * variant 0, fullscreen with text3 for variant 1, and the calendar icon with text3 for every other
 * value. The first argument is cast to R.p_2 and the second to Number. The low two bits of that
 * number decide whether composer.R() runs instead of the draw call.
 */
package app.project;

import app.theme.RaiPalette;
import app.chat.ui.Icons;

public final class ComposeContentLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int variant;
    public final RaiPalette host;

    public ComposeContentLambda(RaiPalette raiPalette, int i) {
        this.variant = i;
        this.host = raiPalette;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                R.p_2 composer = (R.p_2) obj;
                // Skip when nothing changed and recomposition may be skipped
                if ((((Number) obj2).intValue() & 3) == 2 && composer.E()) {
                    composer.R();
                } else {

                    // All three branches pass the same 16 to c_2.j and the same trailing 432; only
                    // the icon and colour differ.
                    O.p_2.a((q0.f_2) Icons.home.getValue(), null, androidx.compose.foundation.layout.c_2.j(d0.l.h, 16), this.host.text2, composer, 432);
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                R.p_2 composer2 = (R.p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.E()) {
                    composer2.R();
                } else {

                    O.p_2.a((q0.f_2) Icons.fullscreen.getValue(), null, androidx.compose.foundation.layout.c_2.j(d0.l.h, 16), this.host.text3, composer2, 432);
                }
                return kotlin.Unit.INSTANCE;
            default:
                R.p_2 composer3 = (R.p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.E()) {
                    composer3.R();
                } else {

                    // Unlike the other two branches, this icon comes from Icons.getCalendarIcon()
                    // rather than getValue() on an Icons field.
                    O.p_2.a(Icons.getCalendarIcon(), null, androidx.compose.foundation.layout.c_2.j(d0.l.h, 16), this.host.text3, composer3, 432);
                }

                return kotlin.Unit.INSTANCE;
        }
    }
}
