/*
 * Holds two objects, an index and the source EmailSearchTools for a call of execute; invokeSuspend
 * records the value it receives, sets label's top bit and calls the owner's execute again with
 * null and this object.
 */
package app.assistant;

public final class ClassifyContinuation extends D5.c_2 {
    public EmailSearchTools source;
    public Object first;
    public Object second;
    public int index;
    public Object result;
    public final EmailSearchTools owner;
    public int label;

    public ClassifyContinuation(EmailSearchTools emailSearchTools, D5.c_2 continuation) {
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
