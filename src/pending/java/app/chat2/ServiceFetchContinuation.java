/*
 * Resumes AuthRepository.getCurrentUser: the delivered value is saved in result and getCurrentUser
 * is called again with null and this object.
 */
package app.chat2;

public final class ServiceFetchContinuation extends D5.ContinuationImpl {
    public final AuthRepository service;
    public int label;
    public Object result;

    public ServiceFetchContinuation(AuthRepository authRepository, D5.ContinuationImpl continuation) {
        super(continuation);
        this.service = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flags a resumption for the suspend function's state machine
        this.label |= Integer.MIN_VALUE;
        Object currentUser = this.service.getCurrentUser(null, this);
        // A suspension marker passes through; any finished value is wrapped in a new x5.Result.
        return currentUser == C5.CoroutineSingletons.COROUTINE_SUSPENDED ? currentUser : new x5.Result(currentUser);
    }
}
