/*
 * Keeps the source EmailSearchTools, a name and one extra object for execute; invokeSuspend stores
 * the passed value, sets label's sign bit and calls the owner's execute again with null and this.
 */
package app.assistant;

public final class UpdateContinuation extends D5.c_2 {
    public EmailSearchTools source;
    public String name;
    public Object first;
    public Object result;
    public final EmailSearchTools owner;
    public int label;

    public UpdateContinuation(EmailSearchTools emailSearchTools, D5.c_2 continuation) {
        super(continuation);
        this.owner = emailSearchTools;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
