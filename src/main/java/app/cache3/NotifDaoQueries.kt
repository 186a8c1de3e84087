package app.cache3

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.chat.DaoTask
import app.chat.DbWriteTask
import app.chat.StatementBatchTask
import app.chat.UpdateRowCallable
import com.ixrovio.rai.notifications.data.NotifAppEntity
import com.ixrovio.rai.notifications.data.NotifEventEntity
import com.ixrovio.rai.notifications.data.NotifFeedbackEntity
import com.ixrovio.rai.notifications.data.NotifSenderEntity
import com.ixrovio.rai.notifications.data.NotifSettingEntity
import kotlinx.coroutines.flow.Flow

// The notification DAOs' suspending reads and writes, each run on Room's executor through the
// DAO's own statements and callables (writes in a transaction).

suspend fun NotifAppDao.upsert(app: NotifAppEntity) {
    CoroutinesRoom.execute(database, true, DaoTask(5, this, app))
}

suspend fun NotifAppDao.incrementAggregates(packageName: String, label: String) {
    CoroutinesRoom.execute(database, true, StatementBatchTask(3, this, label, packageName))
}

suspend fun NotifAppDao.incrementReceived(packageName: String, now: Long, held: Int) {
    CoroutinesRoom.execute(database, true, NotifUpdateCallable(this, held, now, packageName, 0))
}

suspend fun NotifAppDao.updateFeedback(packageName: String, opened: Int, dismissed: Int, replied: Int, now: Long) {
    CoroutinesRoom.execute(database, true, TimedUpdateCallable(this, opened, dismissed, replied, now, packageName, 0))
}

suspend fun NotifAppDao.setOverride(packageName: String, mode: String, now: Long) {
    CoroutinesRoom.execute(database, true, UpdateRowCallable(this, mode, now, packageName, 3))
}

suspend fun NotifAppDao.decayRating() {
    CoroutinesRoom.execute(database, true, DecayUpdateCallable(this, 0))
}

suspend fun NotifEventDao.insert(event: NotifEventEntity) {
    CoroutinesRoom.execute(database, true, DaoTask(6, this, event))
}

@Suppress("UNCHECKED_CAST")
suspend fun NotifEventDao.getRecent(cutoff: Long, limit: Int): List<NotifEventEntity> {
    val query = RoomSQLiteQuery.acquire("SELECT * FROM notif_events WHERE postedAt >= ? ORDER BY postedAt DESC LIMIT ?", 2)
    query.bindLong(1, cutoff)
    query.bindLong(2, limit.toLong())
    return CoroutinesRoom.execute(database, false, CancellationSignal(), NotifEventQuery(this, query, 1)) as List<NotifEventEntity>
}

suspend fun NotifEventDao.markFeedback(id: String, action: String) {
    CoroutinesRoom.execute(database, true, StatementBatchTask(5, this, action, id))
}

suspend fun NotifSenderDao.upsert(sender: NotifSenderEntity) {
    CoroutinesRoom.execute(database, true, DaoTask(11, this, sender))
}

suspend fun NotifSenderDao.incrementReceived(id: String, now: Long, held: Int) {
    CoroutinesRoom.execute(database, true, NotifUpdateCallable(this, held, now, id, 1))
}

suspend fun NotifSenderDao.updateFeedback(id: String, opened: Int, dismissed: Int, replied: Int, now: Long) {
    CoroutinesRoom.execute(database, true, TimedUpdateCallable(this, opened, dismissed, replied, now, id, 1))
}

suspend fun NotifSenderDao.setOverride(id: String, mode: String, now: Long) {
    CoroutinesRoom.execute(database, true, UpdateRowCallable(this, mode, now, id, 1))
}

suspend fun NotifSenderDao.decayRating() {
    CoroutinesRoom.execute(database, true, NotifSenderUpdate(this, 0))
}

suspend fun NotifSenderDao.getOverride(id: String): String? {
    val query = RoomSQLiteQuery.acquire("SELECT override FROM notif_senders WHERE id = ?", 1)
    query.bindString(1, id)
    return CoroutinesRoom.execute(database, false, CancellationSignal(), NotifSenderQuery(this, query, 2)) as String?
}

@Suppress("UNCHECKED_CAST")
suspend fun NotifSenderDao.getAllSenders(): List<NotifSenderEntity> {
    val query = RoomSQLiteQuery.acquire("SELECT * FROM notif_senders", 0)
    return CoroutinesRoom.execute(database, false, CancellationSignal(), NotifSenderQuery(this, query, 1)) as List<NotifSenderEntity>
}

suspend fun NotifRuleDao.expire() {
    CoroutinesRoom.execute(database, true, DbWriteTask(this, 6))
}

suspend fun NotifFeedbackDao.insert(feedback: NotifFeedbackEntity) {
    CoroutinesRoom.execute(database, true, DaoTask(7, this, feedback))
}

suspend fun NotifFeedbackDao.expire() {
    CoroutinesRoom.execute(database, true, DbWriteTask(this, 4))
}

@Suppress("UNCHECKED_CAST")
fun NotifSettingDao.observeAll(): Flow<List<NotifSettingEntity>> =
    CoroutinesRoom.createFlow(database, false, arrayOf("notif_settings"),
        NotifSettingQuery(this, RoomSQLiteQuery.acquire("SELECT * FROM notif_settings", 0), 0)) as Flow<List<NotifSettingEntity>>

@Suppress("UNCHECKED_CAST")
suspend fun NotifSettingDao.getAll(): List<NotifSettingEntity> =
    CoroutinesRoom.execute(database, false, CancellationSignal(),
        NotifSettingQuery(this, RoomSQLiteQuery.acquire("SELECT * FROM notif_settings", 0), 1)) as List<NotifSettingEntity>

suspend fun NotifSettingDao.upsert(setting: NotifSettingEntity) {
    CoroutinesRoom.execute(database, true, DaoTask(12, this, setting))
}

suspend fun NotifSettingDao.delete(key: String) {
    CoroutinesRoom.execute(database, true, DaoTask(13, this, key))
}
