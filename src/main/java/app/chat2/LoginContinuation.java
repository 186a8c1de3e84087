/*
 * Resuming keeps the incoming value in result and re-enters completeSignup with placeholder
 * arguments null, null, false, null, null, null plus this object.
 */
package app.chat2;

import com.ixrovio.rai.data.models.AuthResponse;
import com.ixrovio.rai.data.models.UserInfo;

/**
 * Continuation state for {@link AuthRepository#completeSignup};
 * a finished call's value is wrapped in a result.
 */
public final class LoginContinuation extends D5.c_2 {
    public AuthRepository L$0;
    public AuthResponse L$1;
    public String L$2;
    public UserInfo L$3;
    public int label;
    public Object result;
    public final AuthRepository repository;

    public LoginContinuation(AuthRepository authRepository, D5.c_2 continuation) {
        super(continuation);
        this.repository = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // Only the sign bit is set, keeping the step index: label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        Object completeSignup = this.repository.completeSignup(null, null, false, null, null, null, this);
        // The suspension marker passes back untouched so the caller suspends too; only a finished
        // value goes to x5.m_2.box.
        if (completeSignup == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return completeSignup;
        }
        return x5.m_2.box(completeSignup);
    }
}
