package app.assistant;

import java.io.IOException;
import java.util.ArrayList;

public final class SendContinuation extends D5.c_2 {
    public SmsMessagesTool source;
    public ArrayList recipients;
    public ArrayList messages;
    public int index;
    public Object result;
    public final SmsMessagesTool owner;
    public int label;

    public SendContinuation(SmsMessagesTool smsMessagesTool, D5.c_2 continuation) {
        super(continuation);
        this.owner = smsMessagesTool;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws IOException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Resumes queryMessages with recipients, messages and index kept here; declared to let
        // IOException propagate from it.
        return this.owner.queryMessages(null, null, null, null, 0, this);
    }
}
