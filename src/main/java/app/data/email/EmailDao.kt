/*
 * Runs every email query through one helper that binds arguments in order and hands Room a task
 * whose index selects the row mapping. Deletes run inside a write transaction and use statement
 * objects created once along with the DAO.
 */
package app.data.email

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.chat.SqlStatements
import com.ixrovio.rai.data.local.RAIDatabase_Impl
import com.ixrovio.rai.data.local.entity.EmailEntity

/**
 * The Gmail cache (table emails): reads go through [EmailQueryTask], whose index picks how the
 * rows are mapped; deletes use the shared statements.
 */
class EmailDao(@JvmField val database: RAIDatabase_Impl) {
    val db: RAIDatabase_Impl get() = database

    private val deleteAll = SqlStatements(database, 19)
    private val deleteSyncState = SqlStatements(database, 21)

    /**
     * Argument i is bound at position i + 1, because SQL parameters count from one. Long and Int
     * values go in as integers and anything else as its toString text, so the number of arguments
     * must match the number of ? marks.
     */
    private suspend fun <T> read(sql: String, index: Int, vararg args: Any): T {
        val query = RoomSQLiteQuery.acquire(sql, args.size)
        args.forEachIndexed { i, arg ->
            when (arg) {
                is Long -> query.bindLong(i + 1, arg)
                is Int -> query.bindLong(i + 1, arg.toLong())
                else -> query.bindString(i + 1, arg.toString())
            }
        }
        // The read runs outside a transaction. The cast trusts the caller, so the index must fit
        // the declared type; findById, for example, uses 0 and expects one EmailEntity or null.
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.execute(database, false, CancellationSignal(), EmailQueryTask(this, query, index)) as T
    }

    suspend fun findById(id: String): EmailEntity? = read("SELECT * FROM emails WHERE id = ?", 0, id)

    suspend fun findByThreadId(threadId: String): List<EmailEntity> =
        read("SELECT * FROM emails WHERE threadId = ? ORDER BY dateEpoch DESC", 1, threadId)

    suspend fun findRecent(sinceEpoch: Long, limit: Int): List<EmailEntity> =
        read("SELECT * FROM emails WHERE dateEpoch >= ? ORDER BY dateEpoch DESC LIMIT ?", 2, sinceEpoch, limit)

    suspend fun getAll(): List<EmailEntity> = read("SELECT * FROM emails ORDER BY dateEpoch DESC", 3)

    /**
     * The keyword is passed three times because each LIKE has its own marker. A % or _ inside the
     * keyword still acts as a wildcard.
     */
    suspend fun findByKeyword(keyword: String, limit: Int): List<EmailEntity> = read(
        "SELECT * FROM emails WHERE subject LIKE '%' || ? || '%' OR fromAddress LIKE '%' || ? || '%' " +
            "OR snippet LIKE '%' || ? || '%' ORDER BY dateEpoch DESC LIMIT ?", 4, keyword, keyword, keyword, limit,
    )

    /** Emails since [sinceTimestamp] whose subject, sender, snippet or summary contains [query], newest first. */
    suspend fun searchEmails(query: String, sinceTimestamp: Long, limit: Int): List<EmailEntity> = read(
        "SELECT * FROM emails WHERE dateEpoch >= ? AND (subject LIKE '%' || ? || '%' OR fromAddress LIKE '%' || ? || '%' " +
            "OR snippet LIKE '%' || ? || '%' OR summary LIKE '%' || ? || '%') ORDER BY dateEpoch DESC LIMIT ?",
        4, sinceTimestamp, query, query, query, query, limit,
    )

    /**
     * A null result from the read is reported as 0.
     */
    suspend fun countUnread(): Int = read<Int?>("SELECT COUNT(*) FROM emails WHERE isUnread = 1", 7) ?: 0

    suspend fun getEmailCount(): Int = read<Int?>("SELECT COUNT(*) FROM emails", 8) ?: 0

    suspend fun getEmbeddedCount(): Int = read<Int?>("SELECT COUNT(*) FROM emails WHERE embedding IS NOT NULL", 9) ?: 0

    /**
     * This shares index 8 with getEmailCount, since both read a single count.
     */
    suspend fun getUniqueSendersCount(): Int = read<Int?>("SELECT COUNT(DISTINCT fromAddress) FROM emails", 8) ?: 0

    suspend fun deleteAllEmails() = write(deleteAll)

    suspend fun deleteAllSyncState() = write(deleteSyncState)

    /**
     * Runs in a write transaction and returns the number of rows removed. The finally step runs
     * even when the update throws.
     */
    private suspend fun write(statement: SqlStatements): Int =
        CoroutinesRoom.execute(database, true) {
            val stmt = statement.a()
            try {
                stmt.executeUpdateDelete()
            } finally {
                statement.i(stmt)
            }
        }
}
