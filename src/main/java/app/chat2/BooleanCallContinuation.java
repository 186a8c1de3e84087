/*
 * Keeps the resume state of a suspended ChatSettingsRepository.setClaudeAvailable call. On
 * resumption it records the incoming value, flags label and re-enters the method with false and
 * itself.
 */
package app.chat2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BooleanCallContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ChatSettingsRepository owner;
    /**
     * The flag field is not read or written here.
     */
    public boolean flag;

    public BooleanCallContinuation(ChatSettingsRepository chatSettingsRepository, Continuation continuation) {
        super(continuation);
        this.owner = chatSettingsRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label before re-entering, marking this continuation as resumed.
        this.label |= Integer.MIN_VALUE;
        ChatSettingsRepository chatSettingsRepository = this.owner;
        return chatSettingsRepository.setClaudeAvailable(false, this);
    }
}
