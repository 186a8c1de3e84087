/*
 * Binds seven values to a prepared statement, runs it in a transaction and returns Unit.INSTANCE.
 * start goes to ?1 and ?4, end to ?2, anchor to ?3 and ?5, updatedAt to ?6 and packageName to ?7.
 * Kind 0 uses NotifAppDao.setOpenedAdapter, and any other kind uses
 * NotifSenderDao.senderDeleteAdapter, casting source to match.
 */
package app.cache3;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class TimedUpdateCallable implements Callable {
    public final long updatedAt;
    public final int start;
    public final String packageName;
    public final int end;
    public final int anchor;
    public final Object source;
    public final int kind;

    /**
     * NotifAppDao.updateFeedback passes opened, dismissed and replied as start, end and anchor
     * with kind 0. For example, opened 1, dismissed 0, replied 2 and now 1000 bind 1, 0, 2, 1, 2,
     * 1000 and the package name to ?1 through ?7.
     */
    public TimedUpdateCallable(Object source, int start, int end, int anchor, long updatedAt, String packageName, int kind) {
        this.kind = kind;
        this.source = source;
        this.start = start;
        this.end = end;
        this.anchor = anchor;
        this.updatedAt = updatedAt;
        this.packageName = packageName;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                NotifAppDao dao = (NotifAppDao) this.source;
                SharedSQLiteStatement stmt = dao.setOpenedAdapter;
                RoomDatabase database = dao.database;
                SupportSQLiteStatement sqlStmt = stmt.acquire();
                // timestamp holds start widened to long and is bound twice, at ?1 and ?4, so both
                // placeholders always receive the same value.
                long timestamp = this.start;
                sqlStmt.bindLong(1, timestamp);
                sqlStmt.bindLong(2, this.end);
                // threshold holds anchor and likewise fills both ?3 and ?5.
                int threshold = this.anchor;
                sqlStmt.bindLong(3, threshold);
                sqlStmt.bindLong(4, timestamp);
                sqlStmt.bindLong(5, threshold);
                sqlStmt.bindLong(6, this.updatedAt);
                String packageName = this.packageName;
                // A null package name is bound with bindNull, since bindString does not take null.
                if (packageName == null) {
                    sqlStmt.bindNull(7);
                } else {
                    sqlStmt.bindString(7, packageName);
                }
                try {
                    // endTransaction rolls this back unless executeUpdateDelete returns. The
                    // statement goes back to its holder in the outer finally either way.
                    database.beginTransaction();
                    try {
                        sqlStmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    stmt.release(sqlStmt);
                }
                return Unit.INSTANCE;
            default:
                // The binding layout here matches case 0 exactly, with start at ?1 and ?4 and
                // anchor at ?3 and ?5.
                NotifSenderDao senderDao = (NotifSenderDao) this.source;
                SharedSQLiteStatement senderStmt = senderDao.senderDeleteAdapter;
                RoomDatabase database2 = senderDao.database;
                SupportSQLiteStatement senderSqlStmt = senderStmt.acquire();
                long start = this.start;
                senderSqlStmt.bindLong(1, start);
                senderSqlStmt.bindLong(2, this.end);
                int anchor = this.anchor;
                senderSqlStmt.bindLong(3, anchor);
                senderSqlStmt.bindLong(4, start);
                senderSqlStmt.bindLong(5, anchor);
                senderSqlStmt.bindLong(6, this.updatedAt);
                String senderPackageName = this.packageName;
                if (senderPackageName == null) {
                    senderSqlStmt.bindNull(7);
                } else {
                    senderSqlStmt.bindString(7, senderPackageName);
                }
                try {
                    database2.beginTransaction();
                    try {
                        senderSqlStmt.executeUpdateDelete();
                        database2.setTransactionSuccessful();
                    } finally {
                        database2.endTransaction();
                    }
                } finally {
                    senderStmt.release(senderSqlStmt);
                }
                return Unit.INSTANCE;
        }
    }
}
