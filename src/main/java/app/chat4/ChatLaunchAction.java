/*
 * Adapts a fixed set of chat screen callbacks to the two-argument form that Compose passes in.
 * Each call takes a Composer and an Integer, then re-renders the chat screen by forwarding the
 * host view model and all seventeen captured callbacks to ChatScreenKt.renderChatScreen. The
 * instance holds no mutable state, so every invocation renders with the values captured at
 * construction.
 */
package app.chat4;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChatLaunchAction implements Function2 {
    public final ChatViewModel2 host;
    public final Function0 onPause;
    public final Function0 onResume;
    public final Function1 onModel;
    public final Function0 onTap;
    public final Function0 onLongPress;
    public final Function0 onScroll;
    public final Function0 onRefresh;
    public final Function0 onLoad;
    public final Function0 onClear;
    public final Function1 onFilter;
    public final Function0 onSort;
    public final Function1 onExport;
    public final Function0 onImport;
    public final Function0 onShare;
    public final Function0 onDelete;
    public final Function0 onArchive;
    public final Function0 onPin;
    public ChatLaunchAction(ChatViewModel2 host, Function0 onPause, Function0 onResume, Function1 onModel, Function0 onTap, Function0 onLongPress, Function0 onScroll, Function0 onRefresh, Function0 onLoad, Function0 onClear, Function1 onFilter, Function0 onSort, Function1 onExport, Function0 onImport, Function0 onShare, Function0 onDelete, Function0 onArchive, Function0 onPin, int flags) {
        this.host = host; this.onPause = onPause; this.onResume = onResume; this.onModel = onModel; this.onTap = onTap; this.onLongPress = onLongPress; this.onScroll = onScroll; this.onRefresh = onRefresh; this.onLoad = onLoad; this.onClear = onClear; this.onFilter = onFilter; this.onSort = onSort; this.onExport = onExport; this.onImport = onImport; this.onShare = onShare; this.onDelete = onDelete; this.onArchive = onArchive; this.onPin = onPin;
    }
    @Override
    public final Object invoke(Object a1, Object a2) {
        // The Integer argument is unboxed only to check its type and its value is dropped. A
        // non-Integer throws ClassCastException and a null throws NullPointerException.
        Composer composer = (Composer) a1; ((Integer) a2).intValue();
        // Arguments follow the constructor's field order, with composer, the value of R.d_2.a0(1)
        // and a literal 0 appended. Reordering fields here would hand callbacks to the wrong
        // parameters.
        ChatScreenKt.renderChatScreen(this.host, this.onPause, this.onResume, this.onModel, this.onTap, this.onLongPress, this.onScroll, this.onRefresh, this.onLoad, this.onClear, this.onFilter, this.onSort, this.onExport, this.onImport, this.onShare, this.onDelete, this.onArchive, this.onPin, composer, R.d_2.a0(1), 0);
        return Unit.INSTANCE;
    }
}
