/*
 * Reads and writes the notif_rules table of a RAIDatabase_Impl. Each read binds one parameter into
 * a query from f2.B_2.b. It passes that query, a new CancellationSignal and a variant 0
 * NotifRuleQuery to U2.b_2.x with the caller's continuation. Each write wraps this DAO in a task
 * object for U2.b_2.y. The adapter and statement fields are built once here and shared by every
 * task made from this instance.
 */
package app.cache3;

import android.os.CancellationSignal;

import app.chat.InsertAdapter;
import com.ixrovio.rai.data.local.RAIDatabase_Impl;

public final class NotifRuleDao {
    public final RAIDatabase_Impl database;
    public final InsertAdapter insertAdapter;
    public final DaoStatement statusUpdater;
    public final DaoStatement decayUpdater;
    public final DaoStatement resetUpdater;

    public NotifRuleDao(RAIDatabase_Impl rAIDatabase_impl) {
        this.database = rAIDatabase_impl;
        this.insertAdapter = new InsertAdapter(rAIDatabase_impl, 8);
        this.statusUpdater = new DaoStatement(rAIDatabase_impl, 7);
        this.decayUpdater = new DaoStatement(rAIDatabase_impl, 8);
        this.resetUpdater = new DaoStatement(rAIDatabase_impl, 9);
    }

    /**
     * status is matched exactly as a bound string. When no row matches, the variant 0 reader
     * returns an empty list, not null.
     */
    public final Object getRulesByStatus(String str, kotlin.coroutines.Continuation<? super java.util.List<com.ixrovio.rai.notifications.data.NotifRuleEntity>> continuation) {
        androidx.room.RoomSQLiteQuery roomSqlQueryB = f2.B_2.b(1, "SELECT * FROM notif_rules WHERE status = ?");
        roomSqlQueryB.bindString(1, str);
        return U2.b_2.x(this.database, new CancellationSignal(), new NotifRuleQuery(this, roomSqlQueryB, 0), continuation);
    }

    public final Object expire(kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return U2.b_2.y(this.database, new app.chat.DbWriteTask(this, 6), continuation);
    }

    /** Rules rejected at or after since. */
    public final Object getRejectedSince(long since, kotlin.coroutines.Continuation<? super java.util.List<com.ixrovio.rai.notifications.data.NotifRuleEntity>> continuation) {
        // The bound limit is inclusive. With since = 1000, a rule rejected at 1000 is returned and
        // one rejected at 999 is not. A row whose rejectedAt is NULL never satisfies the
        // comparison.
        androidx.room.RoomSQLiteQuery query = f2.B_2.b(1, "SELECT * FROM notif_rules WHERE status = 'REJECTED' AND rejectedAt >= ?");
        query.bindLong(1, since);
        // Uses the same variant 0 reader as getRulesByStatus, which closes the cursor and releases
        // the query once the rows are read.
        return U2.b_2.x(this.database, new CancellationSignal(), new NotifRuleQuery(this, query, 0), continuation);
    }

    public final Object insert(com.ixrovio.rai.notifications.data.NotifRuleEntity rule, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return U2.b_2.y(this.database, new app.chat.DaoTask(9, this, rule), continuation);
    }
}
