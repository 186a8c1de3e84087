/*
 * Gives coroutine callers access to the notif_events table: every public method takes a
 * Continuation and returns Object. Reads bind their arguments into a Room query and pass it to a
 * NotifEventQuery, whose kind selects single-row or list mapping. Writes pass this DAO to a task
 * object. In both cases the database and the Continuation go to a helper. The adapter and
 * statement fields are built once in the constructor and shared by every call on this instance.
 */
package app.cache3;

import android.os.CancellationSignal;

import app.util.AppUtils;

import app.chat.InsertAdapter;
import app.chat.SqlStatements;

import com.ixrovio.rai.data.local.RAIDatabase_Impl;

import D5.c_2;

import f2.B_2;

public final class NotifEventDao {
    public final RAIDatabase_Impl database;
    public final InsertAdapter insertionAdapter;
    public final SqlStatements removeStatement;
    public final SqlStatements clearStatement;
    /**
     * Kind 0 blanks title, text and subText of rows whose contentExpiresAt is below the bound
     * value. It touches only rows that still have text and already carry a reportId.
     */
    public final SqlStatementQuery cleanupStatement;
    /**
     * Kind 1 deletes rows posted before the bound cutoff.
     */
    public final SqlStatementQuery pruneStatement;
    /**
     * Kind 2 deletes every row of notif_events and takes no parameter.
     */
    public final SqlStatementQuery clearAllStatement;

    /**
     * Each statement object gets a kind number that selects its SQL. For SqlStatementQuery these
     * numbers map to the texts in its b() method, so changing a number here changes which
     * statement the field runs.
     */
    public NotifEventDao(RAIDatabase_Impl database) {
        this.database = database;
        this.insertionAdapter = new InsertAdapter(database, 5);
        this.removeStatement = new SqlStatements(database, 28);
        this.clearStatement = new SqlStatements(database, 29);
        this.cleanupStatement = new SqlStatementQuery(database, 0);
        this.pruneStatement = new SqlStatementQuery(database, 1);
        this.clearAllStatement = new SqlStatementQuery(database, 2);
    }

    public final Object getEventById(String str, kotlin.coroutines.Continuation<? super com.ixrovio.rai.notifications.data.NotifEventEntity> continuation) {
        androidx.room.RoomSQLiteQuery acquire = B_2.b(1, "SELECT * FROM notif_events WHERE id = ?");
        // A null id is bound as SQL NULL. Because id = NULL matches no row in SQL, the lookup then
        // finds nothing and kind 0 yields null, just as it does for an unknown id.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        return AppUtils.executeWithSignal(this.database, new CancellationSignal(), new NotifEventQuery(this, acquire, 0), continuation);
    }

    public final Object insert(com.ixrovio.rai.notifications.data.NotifEventEntity event, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return U2.b_2.y(this.database, new app.chat.DaoTask(6, this, event), continuation);
    }

    /**
     * Returns rows posted at or after cutoff, newest first, at most limit of them. For example,
     * cutoff 1000 and limit 2 over rows posted at 900, 1000, 1500 and 2000 gives the rows at 2000
     * and 1500. Kind 1 returns an empty list when nothing matches.
     */
    public final Object getRecent(long cutoff, int limit, kotlin.coroutines.Continuation<? super java.util.List<com.ixrovio.rai.notifications.data.NotifEventEntity>> continuation) {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM notif_events WHERE postedAt >= ? ORDER BY postedAt DESC LIMIT ?", 2);
        query.bindLong(1, cutoff);
        query.bindLong(2, limit);
        return U2.b_2.x(this.database, new CancellationSignal(), new NotifEventQuery(this, query, 1), continuation);
    }

    /**
     * The task receives action before id, which is the reverse of this method's parameter order.
     */
    public final Object markFeedback(String id, String action, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return U2.b_2.y(this.database, new app.chat.StatementBatchTask(5, this, action, id), continuation);
    }

    /** Blanks the text of events whose content has expired (once they are in a report). */
    public final Object deleteExpired(long now, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return U2.b_2.y(this.database, new NotifPruneCallable(this, 0, now), continuation);
    }

    /**
     * Uses prune task kind 1 with the cutoff, whereas deleteExpired and prune both use kind 0 with
     * the current time.
     */
    public final Object deleteOlderThan(long cutoff, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return U2.b_2.y(this.database, new NotifPruneCallable(this, 1, cutoff), continuation);
    }

    /**
     * Events with this disposition that no report has taken yet, posted at or after since, newest
     * first.
     */
    public final Object unreported(String disposition, long since, kotlin.coroutines.Continuation<? super java.util.List<com.ixrovio.rai.notifications.data.NotifEventEntity>> continuation) {
        // Unlike getRecent this query has no LIMIT, so every matching row is returned.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM notif_events WHERE disposition = ? AND reportId IS NULL AND postedAt >= ? ORDER BY postedAt DESC", 2);
        query.bindString(1, disposition);
        query.bindLong(2, since);
        return U2.b_2.x(this.database, new CancellationSignal(), new NotifEventQuery(this, query, 1), continuation);
    }

    /** Writes reportId onto the events with these ids. */
    public final Object markReported(java.util.List<String> ids, String reportId, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        // ids is copied into a new list before it reaches the task, so later changes the caller
        // makes to its own list do not reach the write.
        return U2.b_2.y(this.database, new app.chat.StatementBatchTask(4, this, reportId, new java.util.ArrayList<String>(ids)), continuation);
    }

    /** Blanks the text of reported events whose content has expired, as deleteExpired does. */
    public final Object prune(long now, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return U2.b_2.y(this.database, new NotifPruneCallable(this, 0, now), continuation);
    }
}
