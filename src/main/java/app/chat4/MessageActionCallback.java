/*
 * A zero-argument callback that asks the ChatViewModel2 to ensure a thread for the captured
 * message's id, passing onComplete through. Either mode value leads to the same ensureThread call.
 */
package app.chat4;

import com.ixrovio.rai.data.models.MessageEntity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class MessageActionCallback implements Function0 {
    public final int mode;
    public final ChatViewModel2 controller;
    public final MessageEntity message;
    public final Function1 onComplete;

    /**
     * The parameter names differ from the fields: callback is stored as controller and
     * onAnswerIndexChanged as message.
     */
    public MessageActionCallback(ChatViewModel2 callback, MessageEntity onAnswerIndexChanged, Function1 onComplete, int mode) {
        this.mode = mode;
        this.controller = callback;
        this.message = onAnswerIndexChanged;
        this.onComplete = onComplete;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                long id = this.message.getId();
                this.controller.ensureThread(id, this.onComplete);
                return Unit.INSTANCE;

            default:
                long id2 = this.message.getId();
                this.controller.ensureThread(id2, this.onComplete);
                return Unit.INSTANCE;
        }
    }
}
