/*
 * Keeps the source SmsMessagesTool, a name, a text and Long start and end values for its execute
 * method; invokeSuspend records the passed value, sets label's sign bit and calls execute with
 * null and itself.
 */
package app.assistant;

public final class ReplyContinuation extends D5.c_2 {
    public SmsMessagesTool source;
    public String name;
    public String text;
    public Long start;
    public Long end;
    public Object result;
    public final SmsMessagesTool owner;
    public int label;

    public ReplyContinuation(SmsMessagesTool smsMessagesTool, D5.c_2 continuation) {
        super(continuation);
        this.owner = smsMessagesTool;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
