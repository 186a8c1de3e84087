/*
 * Composable-lambda adapter that redraws a single message bubble. Each call takes the Composer
 * from its first argument and passes it to ChatComponentsKt.MessageBubble. It also passes the
 * captured message, sender, text, attachments, callbacks, session id, edit and retry flags and
 * history. Fields are final, so the bubble is drawn from the values captured at construction.
 */
package app.chat4;

import androidx.compose.runtime.Composer;

import com.ixrovio.rai.data.models.MessageEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MessageSendAction implements Function2 {
    public final MessageEntity message;
    public final ChatViewModel2 sender;
    public final String text;
    public final List attachments;
    public final Function1 onSent;
    public final String sessionId;
    public final boolean isEdit;
    public final List history;
    public final Function1 onDone;
    public final boolean isRetry;
    public MessageSendAction(MessageEntity message, ChatViewModel2 sender, String text, List attachments, Function1 onSent, String sessionId, boolean isEdit, List history, Function1 onDone, boolean isRetry, int flags) {
        this.message = message; this.sender = sender; this.text = text; this.attachments = attachments; this.onSent = onSent; this.sessionId = sessionId; this.isEdit = isEdit; this.history = history; this.onDone = onDone; this.isRetry = isRetry;
    }
    @Override
    public final Object invoke(Object a1, Object a2) {
        // The second argument is unboxed as an Integer and its value then dropped.
        Composer composer = (Composer) a1; ((Integer) a2).intValue();
        ChatComponentsKt.MessageBubble(this.message, this.sender, this.text, this.attachments, this.onSent, this.sessionId, this.isEdit, this.history, this.onDone, this.isRetry, composer, R.d_2.a0(1));
        return Unit.INSTANCE;
    }
}
