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
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Resumes queryMessages with recipients, messages and index kept here; an IOException from
        // it propagates unchecked (a continuation's invokeSuspend declares none).
        return this.owner.queryMessages(null, null, null, null, 0, this);
    }
}
