/*
 * No-argument action that writes a MutableState and then runs a wrapped action, returning
 * x5.z_2.a. The variant picks the write: 0 stores TRUE, 5 stores null, and 1, 2, 4 and any other
 * value store FALSE. Because the write comes first, the wrapped action already sees the new state.
 */
package app.notifications.ui;

import java.util.List;

import app.chat4.ConversationSidebarKt;
import app.settings.AuthResult;

public final class ResetStateAction implements K5.a_2 {
    public final int variant;
    public final K5.a_2 action;
    public final androidx.compose.runtime.MutableState state;

    public ResetStateAction(K5.a_2 action, androidx.compose.runtime.MutableState state, int variant) {
        this.variant = variant;
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                List list = NotificationComposables.defaultIds;
                this.state.setValue(Boolean.TRUE);
                this.action.invoke();
                break;
            case 1:
                List list2 = NotificationComposables.defaultIds;
                this.state.setValue(Boolean.FALSE);
                this.action.invoke();
                break;
            case 2:
                this.state.setValue(Boolean.FALSE);
                this.action.invoke();
                break;
            case 3:
                // Variant 3 runs the action only when the state holds null; otherwise it clears
                // the state and stops. Example: with an AuthResult stored, the first call sets
                // null and the second calls action.invoke(). A stored value that is not an
                // AuthResult throws ClassCastException.
                if (((AuthResult) this.state.getValue()) != null) {
                    this.state.setValue(null);
                } else {
                    this.action.invoke();
                }
                break;
            case 4:
                float sidebarWidth = ConversationSidebarKt.sidebarWidthDp();
                this.state.setValue(Boolean.FALSE);
                this.action.invoke();
                break;
            case 5:
                float sidebarWidth2 = ConversationSidebarKt.sidebarWidthDp();
                this.state.setValue(null);
                this.action.invoke();
                break;
            default:
                this.state.setValue(Boolean.FALSE);
                this.action.invoke();
                break;
        }
        return x5.z_2.a;
    }
}
