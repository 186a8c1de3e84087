/*
 * Resumes CloudHistoryRepository.canUnlockWithBiometrics: the delivered value is saved in result
 * and the method is re-entered with this object, its return value passed back unchanged.
 */
package app.chat2;

public final class RepositoryFlowContinuation extends D5.ContinuationImpl {
    public CloudHistoryRepository repository;
    /**
     * The repository fixed at construction and called on every resumption.
     */
    public final CloudHistoryRepository repository2;
    public int label;
    public Object result;

    public RepositoryFlowContinuation(CloudHistoryRepository cloudHistoryRepository, D5.ContinuationImpl continuation) {
        super(continuation);
        this.repository2 = cloudHistoryRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flags a resumption for the suspend function's state machine
        this.label |= Integer.MIN_VALUE;
        return this.repository2.canUnlockWithBiometrics(this);
    }
}
