/*
 * Coroutine body that reads the String held in input and passes it, with "/" and false, to
 * S5.u_2.l0. When that returns true, it hands a new SlashCommandLoader for the view model to
 * U5.C_2.x; otherwise it does nothing.
 */
package app.chat4;

import app.cloudkey.ResultUtils;

public final class SearchEmailsContinuation extends D5.j_2 implements K5.d_2 {
    public final ChatViewModel2 vm;
    public final R.X_2 input;

    public SearchEmailsContinuation(ChatViewModel2 vm, R.X_2 input, B5.d_2 continuation) {
        super(2, continuation);
        this.vm = vm;
        this.input = input;
    }

    @Override
    public final B5.d_2 create(Object value, B5.d_2 continuation) {
        return new SearchEmailsContinuation(vm, input, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SearchEmailsContinuation lambda = (SearchEmailsContinuation) create((U5.A) scope, (B5.d_2) completion);
        x5.z_2 unit = x5.z_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C5.a_2 suspended = C5.a_2.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before input is read.
        ResultUtils.throwOnFailure(result);
        // input must hold a String, or the cast throws ClassCastException.
        if (S5.u_2.l0((String) input.getValue(), "/", false)) {
            ChatViewModel2 vm = this.vm;
            U5.C_2.x(androidx.lifecycle.T_2.j(vm), null, null, new SlashCommandLoader(vm, null), 3);
        }
        return x5.z_2.a;
    }
}
