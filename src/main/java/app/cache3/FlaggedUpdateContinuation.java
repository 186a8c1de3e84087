/*
 * Resumption frame for setQuietHours. invokeSuspend records the value it is resumed with and calls
 * back into the owner with this frame.
 */
package app.cache3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame object for NotifRepository.setQuietHours. limit and offset are kept here between
 * suspensions.
 */
public final class FlaggedUpdateContinuation extends ContinuationImpl {
    public int state;
    public Object result;
    public int limit;
    public int offset;
    public final NotifRepository owner;
    public NotifRepository repository;

    public FlaggedUpdateContinuation(NotifRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing Integer.MIN_VALUE sets only the sign bit, so a stored state of 1 becomes
        // Integer.MIN_VALUE + 1 and the low bits survive.
        this.state |= Integer.MIN_VALUE;
        return owner.setQuietHours(false, 0, 0, this);
    }
}
