/*
 * Yields this$0.connectivity.isOnline(): invoke builds a fresh copy through create and passes back
 * whatever invokeSuspend returns, so the check's value reaches the caller.
 */
package app.chat2;

/**
 * Returns the state reported by the repository's connectivity check.
 */
public final class ReturnCacheLambda extends D5.j_2 implements K5.d_2 {
    public final ChatRepository2 this$0;

    public ReturnCacheLambda(ChatRepository2 chatRepository2, B5.d_2 continuation) {
        super(2, continuation);
        this.this$0 = chatRepository2;
    }

    @Override
    public final B5.d_2 create(Object receiver, B5.d_2 continuation) {
        // The scope is dropped because the body only reads the repository.
        return new ReturnCacheLambda(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ReturnCacheLambda) create((U5.A) scope, (B5.d_2) continuation)).invokeSuspend(x5.z_2.a);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        C5.a_2 suspended = C5.a_2.COROUTINE_SUSPENDED;
        t3.q_2.G(outcome);
        // Read anew on every run, never cached here.
        return this.this$0.connectivity.isOnline();
    }
}
