// Bridges minified names to the library: D5.c_2 is kotlin.coroutines.jvm.internal.ContinuationImpl.
package D5;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class c_2 extends ContinuationImpl {
    public c_2(Continuation<Object> completion) {
        super(completion);
    }
}
