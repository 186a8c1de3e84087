/*
 * Three-argument suspend lambda that pairs two upstream values into an x5.j_2. invoke builds a
 * fresh instance with the same variant, copies the first two arguments into flag and value, and
 * runs invokeSuspend on it at once, so the receiving instance is never modified. Variant 0 takes a
 * Boolean and a ChatModel and pairs the flag with the model's label. Any other variant takes a
 * CloudState and a Boolean and pairs them in that order. invokeSuspend returns the pair directly
 * without suspending.
 */
package app.notifications.ui;

import com.ixrovio.rai.data.models.ChatModel;

import kotlin.jvm.functions.Function3;

import app.chat2.CloudState;

public final class ChatLabelCoroutine extends D5.j_2 implements Function3 {
    /**
     * flag and value are filled only by invoke, on the copy, and the argument positions they come
     * from differ by variant.
     */
    public boolean flag;
    public Object value;
    public final int variant;

    public ChatLabelCoroutine(int arity, B5.d_2 completion, int variant) {
        super(arity, completion);
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (this.variant) {
            case 0:
                boolean booleanValue = ((Boolean) p1).booleanValue();
                ChatModel chatModel = (ChatModel) p2;
                // p3 must be the B5.d_2 completion. A null p1 fails the unboxing with
                // NullPointerException, and a wrongly typed p1 or p2 fails the cast.
                ChatLabelCoroutine chatLabelCoroutine = new ChatLabelCoroutine(3, (B5.d_2) p3, 0);
                chatLabelCoroutine.flag = booleanValue;
                chatLabelCoroutine.value = chatModel;
                return chatLabelCoroutine.invokeSuspend(x5.z_2.a);
            default:
                CloudState cloudState = (CloudState) p1;
                boolean booleanValue2 = ((Boolean) p2).booleanValue();
                ChatLabelCoroutine chatLabelCoroutine2 = new ChatLabelCoroutine(3, (B5.d_2) p3, 1);
                chatLabelCoroutine2.value = cloudState;
                chatLabelCoroutine2.flag = booleanValue2;
                return chatLabelCoroutine2.invokeSuspend(x5.z_2.a);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.variant) {
            case 0:
                C5.a_2 suspended = C5.a_2.COROUTINE_SUSPENDED;
                t3.q_2.G(result);
                boolean flagValue = this.flag;
                ChatModel chatModel = (ChatModel) this.value;
                Boolean boolValueOf = Boolean.valueOf(flagValue);
                // A null ChatModel throws NullPointerException here; a null label passes into the
                // pair unchanged.
                String label = chatModel.getLabel();
                return new x5.j_2(boolValueOf, label);
            default:
                C5.a_2 suspended2 = C5.a_2.COROUTINE_SUSPENDED;
                t3.q_2.G(result);
                CloudState cloudState = (CloudState) this.value;
                Boolean boolValueOf2 = Boolean.valueOf(this.flag);
                return new x5.j_2(cloudState, boolValueOf2);
        }
    }
}
