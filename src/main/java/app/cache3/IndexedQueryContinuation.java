/*
 * Resumption frame that carries key, state and result for setDndPolicy between suspensions.
 */
package app.cache3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame object for NotifRepository.setDndPolicy. Resuming always re-enters that method with this
 * frame.
 */
public final class IndexedQueryContinuation extends ContinuationImpl {
    public String key;
    public Object result;
    public final NotifRepository owner;
    public int state;
    public NotifRepository repository;

    public IndexedQueryContinuation(NotifRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is set and the lower bits of state are kept, so 2 becomes
        // Integer.MIN_VALUE + 2, before 0 and null are passed along with this frame.
        this.state |= Integer.MIN_VALUE;
        return owner.setDndPolicy(0, null, this);
    }
}
