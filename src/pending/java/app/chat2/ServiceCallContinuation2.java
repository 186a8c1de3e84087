/*
 * Resumes AuthRepository.getProfileImage: stores the delivered value in result, marks the label
 * and calls getProfileImage again with this object.
 */
package app.chat2;

import java.io.Serializable;

public final class ServiceCallContinuation2 extends D5.ContinuationImpl {
    public final AuthRepository service;
    public int label;
    public AuthRepository owner;
    public Object result;

    public ServiceCallContinuation2(AuthRepository authRepository, D5.ContinuationImpl continuation) {
        super(continuation);
        this.service = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flags a resumption for the suspend function's state machine
        this.label |= Integer.MIN_VALUE;
        Serializable profileImage = this.service.getProfileImage(this);
        // The suspension marker is returned as is; any other value is wrapped in a new x5.Result.
        return profileImage == C5.CoroutineSingletons.COROUTINE_SUSPENDED ? profileImage : new x5.Result(profileImage);
    }
}
