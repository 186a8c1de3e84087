// Bridges minified names to the library: D5.SuspendLambda (and D5.j_2) is kotlin.coroutines.jvm.internal.SuspendLambda.
package D5;

import kotlin.coroutines.Continuation;

public abstract class SuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda {
    public SuspendLambda(int arity, Continuation<Object> completion) {
        super(arity, completion);
    }
}
