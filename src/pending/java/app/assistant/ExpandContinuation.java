/*
 * Carries the state of a paused ReplyEmailTool.expandQueryTerms call in eight public slots plus
 * result and label, and resuming re-enters that method with this object.
 */
package app.assistant;

import kotlin.jvm.functions.Function1;

public final class ExpandContinuation extends D5.c_2 {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public String L$3;
    public Object L$4;
    public Function1 L$5;
    public int I$0;
    public int I$1;
    public Object result;
    public int label;
    public final ReplyEmailTool this$0;

    public ExpandContinuation(ReplyEmailTool owner, D5.c_2 $completion) {
        this.this$0 = owner;
        super($completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // label keeps its lower bits and gains the top bit, so it turns negative. The first
        // argument is null, so only this object carries data into the call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.expandQueryTerms(null, this);
    }
}
