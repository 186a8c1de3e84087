/*
 * Holds a filter list, text, start and end Long bounds and two Function1 callbacks for
 * SmsMessagesTool.filterNotificationTexts; invokeSuspend saves the incoming value, sets label's
 * sign bit and calls that method again with six nulls and itself.
 */
package app.assistant;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class QueryContinuation extends D5.c_2 {
    public SmsMessagesTool source;
    public List filters;
    public String text;
    public Long start;
    public Long end;
    public Function1 onMatch;
    public Function1 onMiss;
    public Object result;
    public int label;
    public final SmsMessagesTool owner;

    public QueryContinuation(SmsMessagesTool smsMessagesTool, D5.c_2 continuation) {
        super(continuation);
        this.owner = smsMessagesTool;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.filterNotificationTexts(null, null, null, null, null, null, this);
    }
}
