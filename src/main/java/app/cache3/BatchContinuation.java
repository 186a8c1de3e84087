package app.cache3;

import java.util.List;
import java.util.Set;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame object for NotifRepository.buildSnapshot. It holds the key set, the app list, the pending
 * list and the current item between suspensions.
 */
public final class BatchContinuation extends ContinuationImpl {
    public SettingsState item;
    public int state;
    public List pending;
    public String key;
    public Object result;
    public final NotifRepository owner;
    public NotifRepository repository;
    public Set keys;
    public List apps;

    public BatchContinuation(NotifRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks the next call as a resume of this frame.
        this.state |= Integer.MIN_VALUE;
        return owner.buildSnapshot(null, null, this);
    }
}
