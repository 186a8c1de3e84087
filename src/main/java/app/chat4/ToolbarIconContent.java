/*
 * Draws one of two icons, chosen by kind, through O.p_2.a with the same remaining arguments. Two
 * shared instances exist for reuse.
 */
package app.chat4;

import app.chat.ui.Icons;

public final class ToolbarIconContent implements K5.d_2 {
    /**
     * These are the shared instances ChatComposables uses: first (kind 0) for lightToolbarLambda
     * and second (kind 1) for darkToolbarLambda.
     */
    public static final ToolbarIconContent first = new ToolbarIconContent(0);
    public static final ToolbarIconContent second = new ToolbarIconContent(1);
    public final int kind;

    public ToolbarIconContent(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each branch checks the skip rule on its own: when the low two bits of obj2 equal 2 and
        // the composer is skipping, it only calls skipToGroupEnd.
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Kind 0 draws Icons.video. The getValue result is cast to ImageVector, which
                    // throws if it is another type.
                    O.p_2.a((androidx.compose.ui.graphics.vector.ImageVector) Icons.video.getValue(), null, androidx.compose.foundation.layout.c_2.j(d0.l.h, 14), k0.v_2.c, composer, 3504);
                }
                return x5.z_2.a;
            // Any kind other than 0, not only 1, takes this branch and draws Icons.send.
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    O.p_2.a((androidx.compose.ui.graphics.vector.ImageVector) Icons.send.getValue(), null, androidx.compose.foundation.layout.c_2.j(d0.l.h, 14), k0.v_2.c, composer2, 3504);
                }
                return x5.z_2.a;
        }
    }
}
