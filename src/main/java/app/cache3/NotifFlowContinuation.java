/*
 * Holds resume state for NotifRepository.getSettings. invokeSuspend stores the incoming value in
 * result, sets the top bit of stateFlags and calls getSettings again, passing this object as its
 * continuation.
 */
package app.cache3;

import androidx.lifecycle.Q_2;

public final class NotifFlowContinuation extends D5.c_2 {
    public Q_2 savedFlow;
    public Object result;
    public final NotifRepository dao;
    public int stateFlags;

    public NotifFlowContinuation(NotifRepository dao, D5.c_2 continuation) {
        super(continuation);
        this.dao = dao;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        NotifRepository notifRepository = this.dao;
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return notifRepository.getSettings(this);
    }
}
