/*
 * Resumes a suspended ChatRepository.getMessagesByIds call: invokeSuspend records the resumed
 * value and hands this same frame back to that method, with the raw id list held in ids.
 */
package app.chat;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension frame for ChatRepository.getMessagesByIds. It keeps the id list.
 */
public final class DeleteMessagesByIdsContinuation extends ContinuationImpl {
    public List ids;
    public Object result;
    public final ChatRepository repository;
    public int label;

    public DeleteMessagesByIdsContinuation(ChatRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit changes; the resume point in the lower bits is preserved.
        this.label |= Integer.MIN_VALUE;
        return this.repository.getMessagesByIds(null, this);
    }
}
