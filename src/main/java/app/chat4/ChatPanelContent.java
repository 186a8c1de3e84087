/*
 * Holds the title, the four visibility flags, the four callbacks and the modifier for a model
 * selector bar. When invoked with a Compose Composer, it passes all of them, in the same order, to
 * ChatMenusKt.ModelSelectorBar. The change value it passes is computed by R.d_2.a0 from the fixed
 * constant 1572865 and not from the incoming changedFlags. The instance only carries values: each
 * invoke forwards whatever the constructor stored.
 */
package app.chat4;

import kotlin.jvm.functions.Function1;

public final class ChatPanelContent implements K5.d_2 {
    public final String title;
    public final boolean showMenu;
    public final boolean showAttachments;
    public final boolean showSearch;
    public final boolean showSettings;
    public final K5.a_2 onNewChat;
    public final K5.a_2 onOpenHistory;
    public final Function1 onSelect;
    public final K5.a_2 onClose;
    public final androidx.compose.ui.Modifier modifier;

    public ChatPanelContent(String title, boolean showMenu, boolean showAttachments, boolean showSearch,
            boolean showSettings, K5.a_2 onNewChat, K5.a_2 onOpenHistory, Function1 onSelect, K5.a_2 onClose,
            androidx.compose.ui.Modifier modifier, int flags) {
        this.title = title;
        this.showMenu = showMenu;
        this.showAttachments = showAttachments;
        this.showSearch = showSearch;
        this.showSettings = showSettings;
        this.onNewChat = onNewChat;
        this.onOpenHistory = onOpenHistory;
        this.onSelect = onSelect;
        this.onClose = onClose;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object value, Object changedFlags) {
        // value must be a Composer, or this cast throws ClassCastException before anything is
        // drawn.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) value;
        int changed = R.d_2.a0(1572865);
        K5.a_2 onClose = this.onClose;
        androidx.compose.ui.Modifier modifier = this.modifier;
        // onNewChat, onOpenHistory and onClose are declared as K5.a_2 but cast to Function0 here,
        // so each object passed in must also implement Function0 or this call throws
        // ClassCastException.
        ChatMenusKt.ModelSelectorBar(title, showMenu, showAttachments, showSearch, showSettings, (kotlin.jvm.functions.Function0) onNewChat,
                (kotlin.jvm.functions.Function0) onOpenHistory, onSelect, (kotlin.jvm.functions.Function0) onClose, modifier, composer, changed);
        return x5.z_2.a;
    }
}
