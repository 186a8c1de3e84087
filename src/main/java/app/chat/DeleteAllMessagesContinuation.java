/*
 * Suspension frame for ChatRepository.deleteAllMessages that holds only the resumed result, the
 * label and the repository; invokeSuspend re-enters deleteAllMessages with this frame.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteAllMessagesContinuation extends ContinuationImpl {
    public Object result;
    public final ChatRepository repository;
    public int label;

    public DeleteAllMessagesContinuation(ChatRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        // The resumed value is stored before the call, so it is already set when deleteAllMessages
        // runs again with this frame.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.deleteAllMessages(this);
    }
}
