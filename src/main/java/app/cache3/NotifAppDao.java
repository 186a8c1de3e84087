/*
 * Reads the notif_apps table of a RAIDatabase_Impl and runs update callables against it. Each read
 * binds a RoomSQLiteQuery, pairs it with a new CancellationSignal and hands a
 * NotifAppQueryCallable to AppUtils.execute. The other methods pass the database and a Callable or
 * task holding this DAO to U2.b_2.y. The statement holders are built once in the constructor, and
 * the update callables read them through these public fields, acquiring and releasing them on each
 * call.
 */
package app.cache3;

import android.os.CancellationSignal;

import app.chat.InsertAdapter;
import app.chat.SqlStatements;
import app.db.RoomSqlQuery;
import app.util.AppUtils;

import com.ixrovio.rai.data.local.RAIDatabase_Impl;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NotifAppDao {
    public final RAIDatabase_Impl database;

    public final SqlStatements decayAdapter;
    public final SqlStatements resetAdapter;
    public final InsertAdapter insertAdapter;
    public final SqlStatements setDismissedAdapter;
    public final SqlStatements setHeldAdapter;

    public final SqlStatements setOpenedAdapter;

    public final SqlStatements setReceivedAdapter;

    /**
     * Each holder is created once and shared by all calls on this DAO, and the callables reach
     * them by field name.
     */
    public NotifAppDao(RAIDatabase_Impl database) {
        this.database = database;
        this.insertAdapter = new InsertAdapter(database, 4);
        this.setReceivedAdapter = new SqlStatements(database, 22);
        this.setHeldAdapter = new SqlStatements(database, 23);
        this.setOpenedAdapter = new SqlStatements(database, 24);
        this.setDismissedAdapter = new SqlStatements(database, 25);
        this.decayAdapter = new SqlStatements(database, 26);
        this.resetAdapter = new SqlStatements(database, 27);
    }

    public final Object getAllApps(kotlin.coroutines.Continuation<? super java.util.List<com.ixrovio.rai.notifications.data.NotifAppEntity>> continuation) {
        // No arguments are bound. Kind 2 takes NotifAppQueryCallable's default branch, which
        // returns every row as a list and releases the query.
        androidx.room.RoomSQLiteQuery query = RoomSqlQuery.acquire(0, "SELECT * FROM notif_apps");
        CancellationSignal signal = new CancellationSignal();
        return AppUtils.execute(this.database, signal, new NotifAppQueryCallable(this, query, 2), continuation);
    }

    public final Object getAppByPackage(String packageName, kotlin.coroutines.Continuation<? super com.ixrovio.rai.notifications.data.NotifAppEntity> continuation) {
        androidx.room.RoomSQLiteQuery sql = RoomSqlQuery.acquire(1, "SELECT * FROM notif_apps WHERE packageName = ?");
        // A null package binds SQL NULL, and packageName = NULL matches no row, so the call yields
        // null.
        if (packageName == null) {
            sql.bindNull(1);
        } else {
            sql.bindString(1, packageName);
        }
        CancellationSignal signal = new CancellationSignal();
        // Kind 0 maps the first row only, or yields null when there is none.
        return AppUtils.execute(this.database, signal, new NotifAppQueryCallable(this, sql, 0), continuation);
    }

    public final Object upsert(com.ixrovio.rai.notifications.data.NotifAppEntity app, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return U2.b_2.y(this.database, new app.chat.DaoTask(5, this, app), continuation);
    }

    public final Object incrementAggregates(String packageName, String label, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return U2.b_2.y(this.database, new app.chat.StatementBatchTask(3, this, label, packageName), continuation);
    }

    public final Object incrementReceived(String packageName, long now, int held, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        // held travels as the callable's id and now as its time. Kind 0 binds them to ?1 and ?2,
        // and packageName to ?3, of setHeldAdapter's statement.
        return U2.b_2.y(this.database, new NotifUpdateCallable(this, held, now, packageName, 0), continuation);
    }

    public final Object updateFeedback(String packageName, int opened, int dismissed, int replied, long now, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        // With kind 0, setOpenedAdapter's statement gets opened at ?1 and ?4, dismissed at ?2,
        // replied at ?3 and ?5, now at ?6 and packageName at ?7.
        return U2.b_2.y(this.database, new TimedUpdateCallable(this, opened, dismissed, replied, now, packageName, 0), continuation);
    }

    public final Object setOverride(String packageName, String mode, long now, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return U2.b_2.y(this.database, new app.chat.UpdateRowCallable(this, mode, now, packageName, 3), continuation);
    }

    public final Object decayRating(kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return U2.b_2.y(this.database, new DecayUpdateCallable(this, 0), continuation);
    }
}
