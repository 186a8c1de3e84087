/*
 * Only a result and a label are kept for EmailSearchTools.summarizeLocally; invokeSuspend stores
 * the incoming value, sets label's sign bit and calls that method with null and itself.
 */
package app.assistant;

public final class ValidateContinuation extends D5.c_2 {
    public Object result;
    public final EmailSearchTools owner;
    public int label;

    public ValidateContinuation(EmailSearchTools emailSearchTools, D5.c_2 continuation) {
        super(continuation);
        this.owner = emailSearchTools;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.summarizeLocally(null, this);
    }
}
