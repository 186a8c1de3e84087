/*
 * Holds the source EmailSearchTools and an item list for getRecentEmailsWithUnreadCount;
 * invokeSuspend saves the passed value in result, sets label's sign bit and calls that method
 * again with 0 and itself.
 */
package app.assistant;

import java.util.List;

public final class PageContinuation extends D5.c_2 {
    public EmailSearchTools source;
    public List items;
    public Object result;
    public final EmailSearchTools owner;
    public int label;

    public PageContinuation(EmailSearchTools emailSearchTools, D5.c_2 continuation) {
        super(continuation);
        this.owner = emailSearchTools;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getRecentEmailsWithUnreadCount(0, this);
    }
}
