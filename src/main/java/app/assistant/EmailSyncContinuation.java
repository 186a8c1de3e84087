/*
 * Holds an email list, the current EmailEntity, a pending list, an iterator and an index for
 * MarkEmailReadTool.markIdsRead across calls; invokeSuspend keeps the incoming value in result and
 * calls markIdsRead again with two nulls and itself.
 */
package app.assistant;

import com.ixrovio.rai.data.local.entity.EmailEntity;

import java.util.Iterator;
import java.util.List;

public final class EmailSyncContinuation extends D5.c_2 {
    public MarkEmailReadTool source;
    public List emails;
    public EmailEntity email;
    public List pending;
    public Iterator iterator;
    public int index;
    public Object result;
    public final MarkEmailReadTool owner;
    public int label;

    public EmailSyncContinuation(MarkEmailReadTool markEmailReadTool, D5.c_2 continuation) {
        super(continuation);
        this.owner = markEmailReadTool;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.markIdsRead(null, null, this);
    }
}
