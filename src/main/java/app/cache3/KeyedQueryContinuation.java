/*
 * Resumption frame that keeps key, state and result for setAppDisposition across a suspension.
 */
package app.cache3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame object for NotifRepository.setAppDisposition. Resuming always re-enters that method with this
 * frame.
 */
public final class KeyedQueryContinuation extends ContinuationImpl {
    public int state;
    public Object result;
    public String key;
    public final NotifRepository owner;
    public NotifRepository repository;

    public KeyedQueryContinuation(NotifRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is added without touching the low bits, so a state of 1 becomes
        // Integer.MIN_VALUE + 1 before the owner is re-entered with two nulls and this frame.
        this.state |= Integer.MIN_VALUE;
        return owner.setAppDisposition(null, null, this);
    }
}
