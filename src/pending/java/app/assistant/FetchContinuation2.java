/*
 * Resumes ReplyEmailTool.fetchAllEmails for one owner, keeping an ArrayList slot, the last result
 * and a label between calls.
 */
package app.assistant;

import java.util.ArrayList;

public final class FetchContinuation2 extends D5.c_2 {
    public ArrayList L$0;
    public Object result;
    public int label;
    public final ReplyEmailTool this$0;

    public FetchContinuation2(ReplyEmailTool owner, D5.c_2 $completion) {
        this.this$0 = owner;
        super($completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // label turns negative while keeping its lower bits. fetchAllEmails is static, so the
        // owner is passed explicitly, together with null and 0L.
        this.label |= Integer.MIN_VALUE;
        return ReplyEmailTool.fetchAllEmails(this.this$0, null, 0L, this);
    }
}
