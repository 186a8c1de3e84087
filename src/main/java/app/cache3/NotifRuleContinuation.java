/*
 * Holds resume state for NotifRepository.expireMutes, with slots for a saved repository, two
 * strings and a time. invokeSuspend puts the incoming value in resultValue, sets the top bit of
 * stateFlags and calls expireMutes again with this object.
 */
package app.cache3;

public final class NotifRuleContinuation extends D5.c_2 {
    public NotifRepository savedDao;
    public Object result;
    public final NotifRepository dao;
    public String firstArg;
    public String secondArg;
    public long timeArg;
    public Object resultValue;
    public int stateFlags;

    public NotifRuleContinuation(NotifRepository dao, D5.c_2 continuation) {
        super(continuation);
        this.dao = dao;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        NotifRepository notifRepository = this.dao;
        this.resultValue = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return notifRepository.expireMutes(0L, this);
    }
}
