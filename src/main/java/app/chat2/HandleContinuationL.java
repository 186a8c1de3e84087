/*
 * Resume frame for ChatRepository2.getEffortWire: invokeSuspend stores the resumed value, marks
 * label with its sign bit, and passes this frame back into getEffortWire with a null argument.
 */
package app.chat2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HandleContinuationL extends ContinuationImpl {
    public Object result;
    public final /* synthetic */ ChatRepository2 repository;
    public int label;

    public HandleContinuationL(ChatRepository2 chatRepository2, ContinuationImpl continuation) {
        super(continuation);
        this.repository = chatRepository2;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.getEffortWire(null, this);
    }
}
