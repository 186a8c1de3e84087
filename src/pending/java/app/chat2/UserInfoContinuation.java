/*
 * Resumes AuthRepository.verifyOtpCodeValueObject: stores the delivered value, marks the label and
 * calls that static method with the fixed repository and this object, returning its result
 * unchanged.
 */
package app.chat2;

import com.ixrovio.rai.data.models.UserInfo;

public final class UserInfoContinuation extends D5.ContinuationImpl {
    public final AuthRepository service2;
    public Object result;
    public AuthRepository service;
    public int label;
    public UserInfo userInfo;

    public UserInfoContinuation(AuthRepository authRepository, D5.ContinuationImpl continuation) {
        super(continuation);
        this.service2 = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flags a resumption for the suspend function's state machine
        this.label |= Integer.MIN_VALUE;
        return AuthRepository.verifyOtpCodeValueObject(this.service2, this);
    }
}
