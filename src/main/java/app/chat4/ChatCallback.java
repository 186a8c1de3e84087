/*
 * Wraps a stored model and two callbacks as a no-argument function. Invoking it runs before and
 * then hands model to onComplete, returning Unit. If before throws, onComplete is not called. Both
 * branches of the switch do the same thing, so kind does not change the result.
 */
package app.chat4;

import com.ixrovio.rai.data.models.ChatModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ChatCallback implements Function0 {
    public final int kind;
    public final Function0 before;
    public final Function1 onComplete;
    public final ChatModel model;
    public ChatCallback(Function0 before, Function1 onComplete, ChatModel model, int kind) {
        this.before = before; this.onComplete = onComplete; this.model = model; this.kind = kind;
    }
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                this.before.invoke();
                this.onComplete.invoke(this.model);
                return Unit.INSTANCE;
            }
            default: {
                this.before.invoke();
                this.onComplete.invoke(this.model);
                return Unit.INSTANCE;
            }
        }
    }
}
