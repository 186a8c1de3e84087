/*
 * Resumption frame for recordFeedback that keeps its package name, timestamp, event, counters and
 * partial results across suspensions.
 */
package app.cache3;

import com.ixrovio.rai.notifications.data.NotifEventEntity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of NotifRepository.recordFeedback between suspensions. Each resume re-enters that
 * method with this object.
 */
public final class NotifEventContinuation extends ContinuationImpl {
    public String packageName;
    public long timestamp;
    public Object input;
    public Object result;
    public int resumeState;
    public int step;
    public final NotifRepository owner;
    public int count;
    public Object response;
    public int index;
    public NotifRepository repository;
    public NotifEventEntity event;

    public NotifEventContinuation(NotifRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object response) {
        // invokeSuspend writes only response and resumeState. result, input, step, count, index
        // and the other fields keep whatever the owner last stored.
        this.response = response;
        // Only the sign bit is added, so a resumeState of 3 becomes Integer.MIN_VALUE + 3.
        this.resumeState |= Integer.MIN_VALUE;
        return owner.recordFeedback(null, null, null, this);
    }
}
