package app.chat2;

import app.security.WrappedKeyEnvelope;

/**
 * Continuation for CloudHistoryRepository.rotatePassphrase. The session and repository fields are not set in
 * this class.
 */
public final class SessionContinuation extends D5.ContinuationImpl {
    public CloudHistoryRepository repository;
    public final CloudHistoryRepository repository2;
    public WrappedKeyEnvelope session;
    public int label;
    public Object result;

    public SessionContinuation(CloudHistoryRepository cloudHistoryRepository, D5.ContinuationImpl continuation) {
        super(continuation);
        this.repository2 = cloudHistoryRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flags a resumption for the suspend function's state machine
        this.label |= Integer.MIN_VALUE;
        // On resumption the callee reads its state from this object, so the regular argument is
        // null.
        Object resumeResult = this.repository2.rotatePassphrase(null, this);
        return resumeResult == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? resumeResult : x5.m_2.box(resumeResult);
    }
}
