/*
 * Resumes AuthRepository.loadState: the value handed back is stored in result and loadState is
 * called again with null and this object.
 */
package app.chat2;

public final class ServiceStateContinuation extends D5.ContinuationImpl {
    public final AuthRepository service;
    public int label;
    public Object result;

    public ServiceStateContinuation(AuthRepository authRepository, D5.ContinuationImpl continuation) {
        super(continuation);
        this.service = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flags a resumption for the suspend function's state machine
        this.label |= Integer.MIN_VALUE;
        Object stateResult = this.service.loadState(null, this);
        // A suspension marker passes straight through; any other value becomes a new x5.Result.
        return stateResult == C5.CoroutineSingletons.COROUTINE_SUSPENDED ? stateResult : new x5.Result(stateResult);
    }
}
