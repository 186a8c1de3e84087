/*
 * Holds resume state for NotifRepository.refreshAll. invokeSuspend records the incoming value in
 * result, sets the top bit of stateFlags and calls refreshAll again with this object.
 */
package app.cache3;

public final class NotifSenderContinuation extends D5.c_2 {
    public NotifRepository savedDao;
    public Object result;
    public final NotifRepository dao;
    public int stateFlags;

    public NotifSenderContinuation(NotifRepository dao, D5.c_2 continuation) {
        super(continuation);
        this.dao = dao;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        NotifRepository notifRepository = this.dao;
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return notifRepository.refreshAll(this);
    }
}
