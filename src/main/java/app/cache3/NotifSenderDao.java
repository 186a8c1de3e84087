/*
 * Reads and writes the notif_senders table of a RAIDatabase_Impl. Each write wraps its arguments
 * and this DAO in a callable or task and passes it to U2.b_2.y with the caller's continuation.
 * Each read acquires a RoomSQLiteQuery and binds any id. It then passes the query, a new
 * CancellationSignal and a NotifSenderQuery to U2.b_2.x. The callables reach back into the adapter
 * and statement fields built in the constructor.
 */
package app.cache3;

import app.chat.InsertAdapter;
import com.ixrovio.rai.data.local.RAIDatabase_Impl;

public final class NotifSenderDao {
    public final RAIDatabase_Impl database;
    public final InsertAdapter insertAdapter;
    public final DaoStatement senderUpdateAdapter;
    public final DaoStatement senderDeleteAdapter;
    public final DaoStatement senderResetAdapter;
    public final DaoStatement decayAdapter;
    public final DaoStatement clearAdapter;

    public NotifSenderDao(RAIDatabase_Impl rAIDatabase_impl) {
        this.database = rAIDatabase_impl;
        this.insertAdapter = new InsertAdapter(rAIDatabase_impl, 9);
        this.senderUpdateAdapter = new DaoStatement(rAIDatabase_impl, 10);
        this.senderDeleteAdapter = new DaoStatement(rAIDatabase_impl, 11);
        this.senderResetAdapter = new DaoStatement(rAIDatabase_impl, 12);
        this.decayAdapter = new DaoStatement(rAIDatabase_impl, 13);
        this.clearAdapter = new DaoStatement(rAIDatabase_impl, 14);
    }

    public final Object upsert(com.ixrovio.rai.notifications.data.NotifSenderEntity sender, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return U2.b_2.y(this.database, new app.chat.DaoTask(11, this, sender), continuation);
    }

    /**
     * The callable receives held, now and id in that order, which differs from this method's
     * parameter order. Both signatures must therefore change together.
     */
    public final Object incrementReceived(String id, long now, int held, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return U2.b_2.y(this.database, new NotifUpdateCallable(this, held, now, id, 1), continuation);
    }

    /**
     * The three counters and now keep their order in the callable's arguments, while id moves to
     * the end.
     */
    public final Object updateFeedback(String id, int opened, int dismissed, int replied, long now, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return U2.b_2.y(this.database, new TimedUpdateCallable(this, opened, dismissed, replied, now, id, 1), continuation);
    }

    /**
     * As with the other updates, id goes last: mode, now, id.
     */
    public final Object setOverride(String id, String mode, long now, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return U2.b_2.y(this.database, new app.chat.UpdateRowCallable(this, mode, now, id, 1), continuation);
    }

    /**
     * Takes no arguments. NotifSenderUpdate variant 0 binds its own two values into decayAdapter.
     */
    public final Object decayRating(kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return U2.b_2.y(this.database, new NotifSenderUpdate(this, 0), continuation);
    }

    /**
     * Resolves to the override text of the sender with this id. It resolves to null when no row
     * matches or when the column is NULL.
     */
    public final Object getOverride(String id, kotlin.coroutines.Continuation<? super String> continuation) {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT override FROM notif_senders WHERE id = ?", 1);
        query.bindString(1, id);
        // Variant 2 is neither 0 nor 1, so it takes the default branch. That branch reads only
        // column 0 of the first row and then releases the query.
        return U2.b_2.x(this.database, new android.os.CancellationSignal(), new NotifSenderQuery(this, query, 2), continuation);
    }

    public final Object getAllSenders(kotlin.coroutines.Continuation<? super java.util.List<com.ixrovio.rai.notifications.data.NotifSenderEntity>> continuation) {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM notif_senders", 0);
        // Variant 1 maps every row into a NotifSenderEntity and releases the query after reading.
        // An empty table yields an empty list.
        return U2.b_2.x(this.database, new android.os.CancellationSignal(), new NotifSenderQuery(this, query, 1), continuation);
    }
}
