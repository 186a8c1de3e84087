/*
 * Resumes AuthRepository.verifyOtp: it records the value handed back, marks the label and calls
 * verifyOtp again with this object as the continuation.
 */
package app.chat2;

import com.ixrovio.rai.data.models.VerifyOtpResponse;

public final class OtpVerifyContinuation extends D5.ContinuationImpl {
    public final AuthRepository service2;
    public AuthRepository service;
    public VerifyOtpResponse response;
    public Object result;
    public int label;

    public OtpVerifyContinuation(AuthRepository authRepository, D5.ContinuationImpl continuation) {
        super(continuation);
        this.service2 = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flags a resumption for the suspend function's state machine
        this.label |= Integer.MIN_VALUE;
        Object getAppRegistryConfig = this.service2.verifyOtp(null, null, this);
        // The variable holds verifyOtp's result; the suspension marker passes straight through and
        // anything else is boxed via x5.m_2.box.
        return getAppRegistryConfig == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? getAppRegistryConfig : x5.m_2.box(getAppRegistryConfig);
    }
}
