/*
 * Gives coroutine callers two writes on notif_feedback. insert passes the entity to a task built
 * with this DAO, and expire passes this DAO to a write task. Both go to the same helper with the
 * database.
 */
package app.cache3;

import app.chat.InsertAdapter;

import com.ixrovio.rai.data.local.RAIDatabase_Impl;

public final class NotifFeedbackDao {
    public final RAIDatabase_Impl database;
    public final InsertAdapter insertionAdapter;
    /**
     * Kind 3 deletes every row of notif_feedback.
     */
    public final SqlStatementQuery clearStatement;

    public NotifFeedbackDao(RAIDatabase_Impl database) {
        this.database = database;
        this.insertionAdapter = new InsertAdapter(database, 6);
        this.clearStatement = new SqlStatementQuery(database, 3);
    }

    public final Object insert(com.ixrovio.rai.notifications.data.NotifFeedbackEntity feedback, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return U2.b_2.y(this.database, new app.chat.DaoTask(7, this, feedback), continuation);
    }

    public final Object expire(kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return U2.b_2.y(this.database, new app.chat.DbWriteTask(this, 4), continuation);
    }
}
