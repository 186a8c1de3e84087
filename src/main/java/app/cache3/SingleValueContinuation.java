package app.cache3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame object for NotifRepository.setReportInterval. It carries only the state and the result across a
 * suspension.
 */
public final class SingleValueContinuation extends ContinuationImpl {
    public int state;
    public Object result;
    public final NotifRepository owner;
    public NotifRepository repository;

    public SingleValueContinuation(NotifRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks the next call as a resume of this frame.
        this.state |= Integer.MIN_VALUE;
        return owner.setReportInterval(0, this);
    }
}
