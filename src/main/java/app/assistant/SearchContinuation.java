/*
 * Holds the source EmailSearchTools and a name for summarizeThreadByTokens; invokeSuspend stores
 * the value it receives, sets label's sign bit and calls that method again with null and this
 * object.
 */
package app.assistant;

public final class SearchContinuation extends D5.c_2 {
    public EmailSearchTools source;
    public String name;
    public Object result;
    public final EmailSearchTools owner;
    public int label;

    public SearchContinuation(EmailSearchTools emailSearchTools, D5.c_2 continuation) {
        super(continuation);
        this.owner = emailSearchTools;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.summarizeThreadByTokens(null, this);
    }
}
