/*
 * Composable-lambda adapter that shows the model picker sheet via ChatMenus.ModelPickerSheet. On
 * each call it passes the captured model, user and streaming flags, message list, title and six
 * callbacks, plus the Composer from its first argument.
 */
package app.chat4;

import androidx.compose.runtime.Composer;

import com.ixrovio.rai.data.models.ChatModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChatRequest2 implements Function2 {
    public final ChatModel model;
    public final boolean isUser;
    public final boolean isStreaming;
    public final List messages;
    public final String title;
    public final Function1 onSend;
    public final Function1 onStop;
    public final Function0 onCopy;
    public final Function0 onShare;
    public final Function0 onEdit;
    public final Function0 onDelete;
    public ChatRequest2(ChatModel model, boolean isUser, boolean isStreaming, List messages, String title, Function1 onSend, Function1 onStop, Function0 onCopy, Function0 onShare, Function0 onEdit, Function0 onDelete, int flags) {
        this.model = model; this.isUser = isUser; this.isStreaming = isStreaming; this.messages = messages; this.title = title; this.onSend = onSend; this.onStop = onStop; this.onCopy = onCopy; this.onShare = onShare; this.onEdit = onEdit; this.onDelete = onDelete;
    }
    @Override
    public final Object invoke(Object a1, Object a2) {
        Composer composer = (Composer) a1; ((Integer) a2).intValue();
        // The value given to R.d_2.a0 is the fixed constant 12582913, not one built from the
        // caller's arguments or the fields.
        ChatMenus.ModelPickerSheet(this.model, this.isUser, this.isStreaming, this.messages, this.title, this.onSend, this.onStop, this.onCopy, this.onShare, this.onEdit, this.onDelete, composer, R.d_2.a0(12582913));
        return Unit.INSTANCE;
    }
}
