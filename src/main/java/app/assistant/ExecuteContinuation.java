package app.assistant;

public final class ExecuteContinuation extends D5.c_2 {
    public String name;
    public Object result;
    public int label;
    public final EmailSearchTools owner;

    public ExecuteContinuation(EmailSearchTools emailSearchTools, D5.c_2 continuation) {
        super(continuation);
        this.owner = emailSearchTools;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Resumes summarizeSenderEmails; label's sign bit marks the re-entry, and name is kept across
        // the suspension.
        return this.owner.summarizeSenderEmails(null, null, this);
    }
}
