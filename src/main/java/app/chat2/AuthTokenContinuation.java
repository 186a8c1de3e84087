/*
 * Resumes AuthRepository.verifySecondFactor: each resumption saves the incoming value in result,
 * marks the label, then calls verifySecondFactor again with null arguments and this object, so the
 * method can find the label and result kept here.
 */
package app.chat2;

import com.ixrovio.rai.data.models.AuthResponse;
import com.ixrovio.rai.data.models.UserInfo;

/**
 * Continuation for AuthRepository.verifySecondFactor. This class sets only result and label.
 */
public final class AuthTokenContinuation extends D5.ContinuationImpl {
    public AuthRepository service;
    /**
     * Fixed at construction; the one repository that invokeSuspend calls back into.
     */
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
        Object authResult = this.service2.verifySecondFactor(null, null, this);
        // Returns the suspension marker as is, otherwise the boxed result.
        return authResult == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? authResult : x5.m_2.box(authResult);
    }
}
