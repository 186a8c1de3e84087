/*
 * Suspension frame for ChatRepository.updateMessageField that holds two strings, field and
 * messageId, across suspension; invokeSuspend stores the resumed value and re-enters
 * updateMessageField with this frame.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateMessageFieldContinuation extends ContinuationImpl {
    public String field;
    public String messageId;
    public Object result;
    public final ChatRepository repository;
    public int label;

    public UpdateMessageFieldContinuation(ChatRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is added, and the resume point in the lower bits is kept.
        this.label |= Integer.MIN_VALUE;
        return this.repository.updateMessageField(null, null, this);
    }
}
