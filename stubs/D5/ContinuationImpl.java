// Bridges minified names to the library: D5.ContinuationImpl is kotlin.coroutines.jvm.internal.ContinuationImpl.
package D5;

import kotlin.coroutines.Continuation;

public abstract class ContinuationImpl extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ContinuationImpl(Continuation<Object> completion) {
        super(completion);
    }
}
