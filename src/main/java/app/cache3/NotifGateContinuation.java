/*
 * Holds resume state for NotifRepository.recordEvent, with slots for a saved repository, two
 * strings, a flag and a time. invokeSuspend stores the incoming value in resultValue rather than
 * in result. It then sets the top bit of stateFlags and calls recordEvent again, with this object
 * as the last argument.
 */
package app.cache3;

public final class NotifGateContinuation extends D5.c_2 {
    public NotifRepository savedDao;
    public Object result;
    public final NotifRepository dao;
    public String firstArg;
    public String secondArg;
    public boolean flag;
    public long timeArg;
    public Object resultValue;
    public int stateFlags;

    public NotifGateContinuation(NotifRepository dao, D5.c_2 continuation) {
        super(continuation);
        this.dao = dao;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        NotifRepository notifRepository = this.dao;
        this.resultValue = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return notifRepository.recordEvent(null, null, null, false, this);
    }
}
