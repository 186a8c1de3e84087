/*
 * Keeps a ReplyEmailTool and a result for buildSignature; invokeSuspend saves the passed value,
 * sets label's sign bit and calls the owner's buildSignature with itself as the only argument.
 */
package app.assistant;

public final class RunContinuation extends D5.c_2 {
    public ReplyEmailTool tool;
    public Object result;
    public int label;
    public final ReplyEmailTool owner;

    public RunContinuation(ReplyEmailTool replyEmailTool, D5.c_2 continuation) {
        super(continuation);
        this.owner = replyEmailTool;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.buildSignature(this);
    }
}
