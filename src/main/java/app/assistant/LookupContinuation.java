/*
 * Holds the source MarkEmailReadTool, a name and an index for its execute method; invokeSuspend
 * records the incoming value, sets label's top bit and calls execute again with null and this
 * object.
 */
package app.assistant;

public final class LookupContinuation extends D5.c_2 {
    public MarkEmailReadTool source;
    public String name;
    public int index;
    public Object result;
    public final MarkEmailReadTool owner;
    public int label;

    public LookupContinuation(MarkEmailReadTool markEmailReadTool, D5.c_2 continuation) {
        super(continuation);
        this.owner = markEmailReadTool;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
