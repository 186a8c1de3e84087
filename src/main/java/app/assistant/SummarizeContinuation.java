/*
 * Holds text, options, an extra object, three ints and two result fields for
 * GmailSummaryTool.execute; invokeSuspend writes the incoming value into result2 and leaves result
 * untouched, then sets label's sign bit and calls execute with null and itself.
 */
package app.assistant;

public final class SummarizeContinuation extends D5.c_2 {
    public Object result;
    public String text;
    public Object options;
    public Object extra;
    public int first;
    public int third;
    public int second;
    public Object result2;
    public int label;
    public final GmailSummaryTool owner;

    public SummarizeContinuation(GmailSummaryTool gmailSummaryTool, D5.c_2 continuation) {
        super(continuation);
        this.owner = gmailSummaryTool;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result2 = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
