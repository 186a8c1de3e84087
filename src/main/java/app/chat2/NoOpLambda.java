/*
 * A two-argument suspend block whose body uses neither its scope nor its outcome: invoke builds a
 * fresh copy through create, runs invokeSuspend once and returns null.
 */
package app.chat2;

/**
 * Suspend block that does nothing and yields null.
 */
public final class NoOpLambda extends D5.j_2 implements K5.d_2 {
    /**
     * The receiver is not stored, since invokeSuspend never reads it.
     */
    @Override
    public final kotlin.coroutines.Continuation create(Object receiver, kotlin.coroutines.Continuation continuation) {
        return new NoOpLambda(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ((NoOpLambda) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(x5.z_2.a);
        // Null is returned whatever invokeSuspend produced.
        return null;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        t3.q_2.G(outcome);
        return null;
    }

    public NoOpLambda(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }
}
