/*
 * Continuation used with EventItem.emit. Each resume stores the result, sets the top bit of label
 * and calls emit again with a null value and itself.
 */
package app.notifications.ui;

public final class ReportEmitContinuation extends D5.c_2 {
    public int label;
    public Object result;
    public final EventItem collector;

    public ReportEmitContinuation(EventItem eventItem, B5.d_2 completion) {
        super(completion);
        this.collector = eventItem;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
