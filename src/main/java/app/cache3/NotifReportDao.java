/*
 * Gives coroutine callers access to notif_reports. Two reads bind a Room query and map it through
 * NotifReportQuery, and two writes, insert and deleteOlderThan, pass this DAO to task objects. The
 * adapter and the three statements are built once in the constructor and shared by every call.
 */
package app.cache3;

import app.chat.InsertAdapter;

import com.ixrovio.rai.data.local.RAIDatabase_Impl;

public final class NotifReportDao {
    public final RAIDatabase_Impl database;
    public final InsertAdapter insertionAdapter;
    /**
     * Kind 4 sets readAt only while it is still NULL, so marking a report read twice keeps the
     * first timestamp.
     */
    public final SqlStatementQuery markReadStatement;
    /**
     * Kind 5 deletes reports generated before the bound cutoff.
     */
    public final SqlStatementQuery pruneStatement;
    /**
     * Kind 6 deletes every report.
     */
    public final SqlStatementQuery clearStatement;

    public NotifReportDao(RAIDatabase_Impl database) {
        this.database = database;
        this.insertionAdapter = new InsertAdapter(database, 7);
        this.markReadStatement = new SqlStatementQuery(database, 4);
        this.pruneStatement = new SqlStatementQuery(database, 5);
        this.clearStatement = new SqlStatementQuery(database, 6);
    }

    public final Object deleteOlderThan(long cutoff, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return U2.b_2.y(this.database, new NotifPruneCallable(this, 2, cutoff), continuation);
    }

    public final Object insert(com.ixrovio.rai.notifications.data.NotifReportEntity report, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return U2.b_2.y(this.database, new app.chat.DaoTask(8, this, report), continuation);
    }

    /** The [limit] most recently generated reports, newest first. */
    public final Object recent(int limit, kotlin.coroutines.Continuation<? super java.util.List<com.ixrovio.rai.notifications.data.NotifReportEntity>> continuation) {
        // LIMIT takes the bound value. A limit of 0 yields an empty list, and SQLite treats a
        // negative limit as no limit, returning every report.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM notif_reports ORDER BY generatedAt DESC LIMIT ?", 1);
        query.bindLong(1, limit);
        return U2.b_2.x(this.database, new android.os.CancellationSignal(), new NotifReportQuery(this, query, 1), continuation);
    }

    /** The most recently generated report, or null when there is none. */
    public final Object latest(kotlin.coroutines.Continuation<? super com.ixrovio.rai.notifications.data.NotifReportEntity> continuation) {
        // LIMIT 1 already caps the result, so kind 0 sees one row at most.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM notif_reports ORDER BY generatedAt DESC LIMIT 1", 0);
        return U2.b_2.x(this.database, new android.os.CancellationSignal(), new NotifReportQuery(this, query, 0), continuation);
    }
}
