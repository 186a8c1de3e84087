/*
 * Reads and writes the key and value rows of notif_settings in a RAIDatabase_Impl. observeAll and
 * getAll both select every row through NotifSettingQuery. observeAll returns a Flow built by
 * U2.b_2.q over the notif_settings table, and getAll is a one-time read through U2.b_2.x. upsert
 * and delete pass a DaoTask to U2.b_2.y.
 */
package app.cache3;

import app.chat.InsertAdapter;
import com.ixrovio.rai.data.local.RAIDatabase_Impl;

public final class NotifSettingDao {
    public final RAIDatabase_Impl database;
    public final InsertAdapter settingInsertAdapter;
    public final DaoStatement settingUpdateAdapter;

    public NotifSettingDao(RAIDatabase_Impl rAIDatabase_impl) {
        this.database = rAIDatabase_impl;
        this.settingInsertAdapter = new InsertAdapter(rAIDatabase_impl, 10);
        this.settingUpdateAdapter = new DaoStatement(rAIDatabase_impl, 15);
    }

    public final kotlinx.coroutines.flow.Flow<java.util.List<com.ixrovio.rai.notifications.data.NotifSettingEntity>> observeAll() {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM notif_settings", 0);
        // Variant 0 keeps the query acquired after each call(), so it stays usable for as long as
        // this Flow's reader holds it.
        return U2.b_2.q(this.database, false, new String[]{"notif_settings"}, new NotifSettingQuery(this, query, 0));
    }

    public final Object getAll(kotlin.coroutines.Continuation<? super java.util.List<com.ixrovio.rai.notifications.data.NotifSettingEntity>> continuation) {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM notif_settings", 0);
        // Variant 1 releases the query after one read, which fits this single suspended call.
        return U2.b_2.x(this.database, new android.os.CancellationSignal(), new NotifSettingQuery(this, query, 1), continuation);
    }

    public final Object upsert(com.ixrovio.rai.notifications.data.NotifSettingEntity setting, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return U2.b_2.y(this.database, new app.chat.DaoTask(12, this, setting), continuation);
    }

    public final Object delete(String key, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        // delete receives only the key string, not a whole NotifSettingEntity.
        return U2.b_2.y(this.database, new app.chat.DaoTask(13, this, key), continuation);
    }
}
