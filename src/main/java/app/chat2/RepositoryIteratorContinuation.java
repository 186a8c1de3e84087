/*
 * Resumes CloudHistoryRepository.deleteCloudConversations: each resumption saves the value into
 * result, marks the label and calls deleteCloudConversations again with this object, returning its
 * result untouched.
 */
package app.chat2;

import java.util.Iterator;

public final class RepositoryIteratorContinuation extends D5.ContinuationImpl {
    /**
     * Not set in this class; invokeSuspend only writes result and label.
     */
    public Iterator iterator;
    public final CloudHistoryRepository repository2;
    public Object result;
    public CloudHistoryRepository repository;
    public int label;

    public RepositoryIteratorContinuation(CloudHistoryRepository cloudHistoryRepository, D5.ContinuationImpl continuation) {
        super(continuation);
        this.repository2 = cloudHistoryRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flags a resumption for the suspend function's state machine
        this.label |= Integer.MIN_VALUE;
        return this.repository2.deleteCloudConversations(this);
    }
}
