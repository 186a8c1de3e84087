/*
 * Keeps an ArrayList of results for the static MarkEmailReadTool.findEmailsByWords; invokeSuspend
 * stores the passed value, sets label's sign bit and calls findEmailsByWords with the owner, null,
 * 0L and itself.
 */
package app.assistant;

import java.util.ArrayList;

public final class ListContinuation extends D5.c_2 {
    public ArrayList results;
    public Object result;
    public int label;
    public final MarkEmailReadTool owner;

    public ListContinuation(MarkEmailReadTool markEmailReadTool, D5.c_2 continuation) {
        super(continuation);
        this.owner = markEmailReadTool;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return MarkEmailReadTool.findEmailsByWords(this.owner, null, 0L, this);
    }
}
