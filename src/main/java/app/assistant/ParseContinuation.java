/*
 * Keeps the source EmailSearchTools and a name for summarizeSingleThread; invokeSuspend stores the
 * value it is given, sets label's sign bit and calls summarizeSingleThread with null and this
 * object.
 */
package app.assistant;

public final class ParseContinuation extends D5.c_2 {
    public EmailSearchTools source;
    public String name;
    public Object result;
    public int label;
    public final EmailSearchTools owner;

    public ParseContinuation(EmailSearchTools emailSearchTools, D5.c_2 continuation) {
        super(continuation);
        this.owner = emailSearchTools;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.summarizeSingleThread(null, this);
    }
}
