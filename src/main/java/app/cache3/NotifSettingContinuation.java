/*
 * Holds resume state for NotifRepository.muteFor, with slots for a saved repository, two strings
 * and a time. invokeSuspend records the incoming value in result, sets the top bit of stateFlags
 * and calls muteFor again with this object.
 */
package app.cache3;

public final class NotifSettingContinuation extends D5.c_2 {
    public NotifRepository savedDao;
    public Object result;
    public final NotifRepository dao;
    public String firstArg;
    public String secondArg;
    public long timeArg;
    public int stateFlags;

    public NotifSettingContinuation(NotifRepository dao, D5.c_2 continuation) {
        super(continuation);
        this.dao = dao;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        NotifRepository notifRepository = this.dao;
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return notifRepository.muteFor(0L, null, null, this);
    }
}
