/*
 * Holds the source EmailSearchTools and a name for summarizeMultipleThreads; invokeSuspend stores
 * the incoming value, sets label's top bit and calls summarizeMultipleThreads again with null and
 * this object.
 */
package app.assistant;

public final class ResolveContinuation extends D5.c_2 {
    public EmailSearchTools source;
    public String name;
    public Object result;
    public final EmailSearchTools owner;
    public int label;

    public ResolveContinuation(EmailSearchTools emailSearchTools, D5.c_2 continuation) {
        super(continuation);
        this.owner = emailSearchTools;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.summarizeMultipleThreads(null, this);
    }
}
