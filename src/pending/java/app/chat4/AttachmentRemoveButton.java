/*
 * A composable content lambda for one attachment's remove button. When the low two bits of the
 * second argument equal 2 and composer.E() returns true, it calls composer.R() and draws nothing.
 * Otherwise it renders an icon button whose click runs an IntCallbackAction built from the
 * attachment index and onRemove.
 */
package app.chat4;

import app.chat.ui.Icons;
import app.data.prefs.PrefIconButton;
import app.notifications.ui.IntCallbackAction;
import app.theme.RaiPalette;
import app.ui.compose.SubscriptionComposables;
import R.Composer;
import R.ComposerConstants;
import d0.Modifier;
import d0.ModifierCompanion;
import q0.ImageVector;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AttachmentRemoveButton implements Function2<Object, Object, Object> {
    public final Function1 onRemove;
    public final int index;
    public final RaiPalette icon;

    /**
     * The palette is stored in the field named icon. Its text3 value is passed as the fourth
     * argument of PrefIconButton.render.
     */
    public AttachmentRemoveButton(int index, RaiPalette theme, Function1 onRemoveAttachment) {
        this.onRemove = onRemoveAttachment;
        this.index = index;
        this.icon = theme;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer.E()) {
            composer.R();
        } else {
            ImageVector icon = Icons.getCalendarIcon();
            Modifier modifier = androidx.compose.foundation.layout.c_2.j(androidx.compose.foundation.layout.a_2.m(ModifierCompanion.h, 4, 0.0f, 0.0f, 0.0f, 14), 14);
            composer.W(-1943764533);
            boolean remove = composer.f(this.onRemove) | composer.d(this.index);
            Object p = composer.N();
            // The IntCallbackAction is rebuilt only when either check on onRemove and index
            // returns true, or when the value from N equals ComposerConstants.Empty. In every
            // other case that returned value is used as the click action.
            if (remove || p == ComposerConstants.Empty) {
                // The arguments are the index, the constant 6 and onRemove; the new object is
                // handed to g0.
                p = new IntCallbackAction(this.index, 6, this.onRemove);
                composer.g0(p);
            }
            composer.q(false);

            // The string "Remove attachment" is the icon's description, and the click action comes
            // from SubscriptionComposables.clickableWithRipple applied to the modifier above.
            PrefIconButton.render(icon, "Remove attachment", SubscriptionComposables.clickableWithRipple(1, (Function0) p, composer, modifier, false), this.icon.text3, composer, 48);
        }
        return Unit.INSTANCE;
    }
}
