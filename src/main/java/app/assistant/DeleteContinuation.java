/*
 * Only a result and a label are kept for EmailSearchTools.summarizeThreadLocally; invokeSuspend
 * stores the passed value, sets label's sign bit and calls that method with null and itself.
 */
package app.assistant;

public final class DeleteContinuation extends D5.c_2 {
    public Object result;
    public int label;
    public final EmailSearchTools owner;

    public DeleteContinuation(EmailSearchTools emailSearchTools, D5.c_2 continuation) {
        super(continuation);
        this.owner = emailSearchTools;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.summarizeThreadLocally(null, this);
    }
}
