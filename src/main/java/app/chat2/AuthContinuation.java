/*
 * Keeps the resume state of a suspended signInWithPasskey call on an AuthRepository. When resumed
 * it stores the incoming value, marks its label and calls signInWithPasskey again with itself.
 */
package app.chat2;

import com.ixrovio.rai.data.models.AuthResponse;
import com.ixrovio.rai.data.models.UserInfo;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AuthContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AuthRepository owner;
    /**
     * The fields service, token, response and user are never read or written in this class.
     */
    public AuthRepository service;
    public String token;
    public AuthResponse response;
    public UserInfo user;

    public AuthContinuation(AuthRepository service, Continuation completion) {
        super(completion);
        this.owner = service;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, marking this call as a resumption rather than a first entry.
        this.label |= Integer.MIN_VALUE;
        AuthRepository authRepository = this.owner;
        Object obj2 = authRepository.signInWithPasskey(null, this);
        // The suspended marker is returned untouched so the caller suspends too; any finished
        // value goes through x5.m_2.box first.
        return obj2 == CoroutineSingletons.COROUTINE_SUSPENDED ? obj2 : x5.m_2.box(obj2);
    }
}
