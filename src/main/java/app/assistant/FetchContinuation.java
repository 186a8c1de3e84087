/*
 * Keeps a name and result for the static ReplyEmailTool.findBySender; invokeSuspend saves the
 * passed value, sets label's sign bit and calls findBySender with the owner, null, 0L and itself.
 */
package app.assistant;

public final class FetchContinuation extends D5.c_2 {
    public String name;
    public Object result;
    public int label;
    public final ReplyEmailTool owner;

    public FetchContinuation(ReplyEmailTool replyEmailTool, D5.c_2 continuation) {
        super(continuation);
        this.owner = replyEmailTool;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ReplyEmailTool.findBySender(this.owner, null, 0L, this);
    }
}
