/*
 * Compiles one INSERT OR REPLACE covering the entity's sixteen columns each time it runs. It binds
 * every field by position, then closes the statement after the insert.
 */
package app.data.email

import com.ixrovio.rai.data.local.entity.EmailEntity
import java.util.concurrent.Callable

/**
 * One write to the Gmail cache, run by AppUtils.executeInTransaction. [kind] picks the statement: 0
 * (the only one used) stores [entity], replacing the row with the same id.
 */
class EmailDaoCallable(private val dao: EmailDao, private val entity: EmailEntity, private val kind: Int) : Callable<Unit> {
    override fun call() {
        // Under SQLite's REPLACE, an existing row with the same id is deleted and the new row
        // inserted, so insertedAt takes the entity's value.
        val statement = dao.database.compileStatement(
            "INSERT OR REPLACE INTO emails (id, threadId, fromAddress, subject, dateEpoch, snippet, bodyHash, summary, " +
                "urgency, tags, labels, isUnread, isStarred, insertedAt, updatedAt, embedding) " +
                "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
        )
        // Positions follow the column list, and the first six fields are bound without a null
        // check.
        statement.bindString(1, entity.id)
        statement.bindString(2, entity.threadId)
        statement.bindString(3, entity.fromAddress)
        statement.bindString(4, entity.subject)
        statement.bindLong(5, entity.dateEpoch)
        statement.bindString(6, entity.snippet)
        // Optional fields become SQL NULL when absent. A missing embedding therefore leaves the
        // row out of EmailDao.getEmbeddedCount.
        entity.bodyHash?.let { statement.bindString(7, it) } ?: statement.bindNull(7)
        entity.summary?.let { statement.bindString(8, it) } ?: statement.bindNull(8)
        entity.urgency?.let { statement.bindDouble(9, it) } ?: statement.bindNull(9)
        entity.tags?.let { statement.bindString(10, it) } ?: statement.bindNull(10)
        entity.labels?.let { statement.bindString(11, it) } ?: statement.bindNull(11)
        // Booleans are stored as 1 or 0, which countUnread's isUnread = 1 test relies on.
        statement.bindLong(12, if (entity.isUnread) 1L else 0L)
        statement.bindLong(13, if (entity.isStarred) 1L else 0L)
        statement.bindLong(14, entity.insertedAt)
        statement.bindLong(15, entity.updatedAt)
        entity.embedding?.let { statement.bindBlob(16, it) } ?: statement.bindNull(16)
        statement.executeInsert()
        statement.close()
    }
}
