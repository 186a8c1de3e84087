/*
 * Keeps the locals of EmailSearchTools.execute (an item list, a batch, an iterator, index, count,
 * total and a start time) between calls; invokeSuspend stores the value it receives in result,
 * flags label and calls execute again with null and itself.
 */
package app.assistant;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class BatchContinuation extends D5.c_2 {
    public EmailSearchTools source;
    public String name;
    public List items;
    public Collection batch;
    public Iterator iterator;
    public int index;
    public int count;
    public int total;
    public long startTime;
    public Object result;
    public final EmailSearchTools owner;
    public int label;

    public BatchContinuation(EmailSearchTools emailSearchTools, D5.c_2 continuation) {
        super(continuation);
        this.owner = emailSearchTools;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets only the sign bit, so label 2 becomes 0x80000002 and its
        // low 31 bits still read 2.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
