/*
 * Binds an int, a long and a nullable string to ?1, ?2 and ?3 of a three-placeholder statement,
 * executes it in a transaction and returns Unit.INSTANCE. Kind 0 casts source to NotifAppDao and
 * uses setHeldAdapter. Every other kind casts it to NotifSenderDao and uses senderUpdateAdapter.
 */
package app.cache3;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class NotifUpdateCallable implements Callable {
    public final int kind;
    public final String value;
    public final long time;
    public final Object source;
    /**
     * Widened from int to long when bound to ?1.
     */
    public final int id;


    /**
     * NotifAppDao.incrementReceived builds this with held as id, now as time, packageName as value
     * and kind 0.
     */
    public NotifUpdateCallable(Object source, int id, long time, String value, int kind) {
        this.kind = kind;
        this.source = source;
        this.id = id;
        this.time = time;
        this.value = value;
    }

    @Override
    public final Object call() {

        switch (this.kind) {
            case 0:{
                NotifAppDao dao = (NotifAppDao) this.source;
                SharedSQLiteStatement stmt = dao.setHeldAdapter;
                RoomDatabase database = dao.database;
                SupportSQLiteStatement sqlStmt = stmt.acquire();
                sqlStmt.bindLong(1, id);
                sqlStmt.bindLong(2, this.time);
                String packageName = this.value;
                // A null value is bound with bindNull rather than bindString, which does not take
                // null.
                if (packageName == null) {
                    sqlStmt.bindNull(3);
                } else {
                    sqlStmt.bindString(3, packageName);
                }
                try {
                    // The update commits only if executeUpdateDelete returns; otherwise
                    // endTransaction rolls it back. The statement is released in either case.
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
            }
            default:{
                // A source that is not a NotifSenderDao throws ClassCastException here.
                NotifSenderDao senderDao = (NotifSenderDao) this.source;
                SharedSQLiteStatement statement = senderDao.senderUpdateAdapter;
                RoomDatabase database = senderDao.database;
                SupportSQLiteStatement sqlStatement = statement.acquire();
                sqlStatement.bindLong(1, id);
                sqlStatement.bindLong(2, this.time);
                String value = this.value;
                if (value == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindString(3, value);
                }
                try {
                    database.beginTransaction();
                    try {
                        sqlStatement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    statement.release(sqlStatement);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
