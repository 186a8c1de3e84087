/*
 * Draws one of three composables from a stored key, title and K5.a_2 action, chosen by kind: 0
 * draws CursorUtil.ActionRow, 1 draws CursorUtil.ActionCard, and any other value draws
 * AttachmentScreensKt.ListItemHeader.
 */
package app.chat4;

import app.library.AttachmentScreensKt;
import app.widgets.CursorUtil;

public final class ActionInvoker2 implements K5.d_2 {
    public final K5.a_2 onAction;
    public final String title;
    public final String key;
    public final int kind;

    /**
     * Key comes before title and both are Strings, so swapping them compiles; kind is the last
     * parameter.
     */
    public ActionInvoker2(String key, String title, K5.a_2 onAction, int n1, int kind) {
        this.kind = kind;
        this.key = key;
        this.title = title;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (kind) {
            case 0: {
                // The first invoke argument must be an R.p_2, or the cast throws
                // ClassCastException.
                R.p_2 composer2 = (R.p_2)object;
                int a0 = R.d_2.a0( 0b110000001 );
                final String title = this.title;
                final K5.a_2 onAction = this.onAction;
                CursorUtil.ActionRow(this.key, title, onAction, composer2, a0);
                return x5.z_2.a;
            }
            case 1: {
                R.p_2 composer = (R.p_2)object;
                final int a1 = R.d_2.a0( 0b110000001 );
                final String title2 = this.title;
                final K5.a_2 onAction2 = this.onAction;
                CursorUtil.ActionCard(this.key, title2, onAction2, composer, a1);
                return x5.z_2.a;
            }
            default: {
                final R.p_2 composer2 = (R.p_2)object;
                // This branch uses the constant 0b1, where kinds 0 and 1 use 0b110000001.
                final int a2 = R.d_2.a0( 0b1 );
                AttachmentScreensKt.ListItemHeader(this.key, this.title, this.onAction, composer2, a2);
                return x5.z_2.a;
            }
        }
    }
}
