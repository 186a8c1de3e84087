/*
 * Carries a name and result for the static MarkEmailReadTool.findEmailsByQuery; invokeSuspend
 * saves the incoming value, sets label's sign bit and calls that method with the owner, null, 0L
 * and itself.
 */
package app.assistant;

public final class ChunkContinuation extends D5.c_2 {
    public String name;
    public Object result;
    public int label;
    public final MarkEmailReadTool owner;

    public ChunkContinuation(MarkEmailReadTool markEmailReadTool, D5.c_2 continuation) {
        super(continuation);
        this.owner = markEmailReadTool;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return MarkEmailReadTool.findEmailsByQuery(this.owner, null, 0L, this);
    }
}
