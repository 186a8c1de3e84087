// Bridges minified names to the library: D5.j_2 is kotlin.coroutines.jvm.internal.SuspendLambda.
package D5;

import kotlin.coroutines.Continuation;

public abstract class j_2 extends kotlin.coroutines.jvm.internal.SuspendLambda {
    public j_2(int arity, Continuation<Object> completion) {
        super(arity, completion);
    }
}
