package app.chat2;

import com.ixrovio.rai.data.models.AuthResponse;
import com.ixrovio.rai.data.models.UserInfo;

/**
 * Continuation for AuthRepository.authenticateWithToken. This class sets only result and label.
 */
public final class AuthTokenContinuation extends D5.ContinuationImpl {
    public AuthRepository service;
    public final AuthRepository service2;
    public String token;
    public Object result;
    public int label;
    public AuthResponse authResponse;
    public UserInfo userInfo;

    public AuthTokenContinuation(AuthRepository authRepository, D5.ContinuationImpl continuation) {
        super(continuation);
        this.service2 = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flags a resumption for the suspend function's state machine
        this.label |= Integer.MIN_VALUE;
        // Both regular arguments are null because the resumed call takes its state from this
        // continuation.
        Object authResult = this.service2.authenticateWithToken(null, null, this);
        return authResult == C5.CoroutineSingletons.COROUTINE_SUSPENDED ? authResult : new x5.Result(authResult);
    }
}
