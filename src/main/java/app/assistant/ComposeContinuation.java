/*
 * Stores a recipient, a subject, a Double delay and reply and draft flags for
 * GmailSummaryTool.queryEmails between calls; invokeSuspend saves the passed value and calls
 * queryEmails again with null, 0L, 0 and false arguments and itself last.
 */
package app.assistant;

public final class ComposeContinuation extends D5.c_2 {
    public GmailSummaryTool source;
    public String recipient;
    public String subject;
    public Double delay;
    public boolean isReply;
    public boolean isDraft;
    public Object result;
    public final GmailSummaryTool owner;
    public int label;

    public ComposeContinuation(GmailSummaryTool gmailSummaryTool, D5.c_2 continuation) {
        super(continuation);
        this.owner = gmailSummaryTool;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.queryEmails(null, null, null, 0L, 0, false, false, this);
    }
}
