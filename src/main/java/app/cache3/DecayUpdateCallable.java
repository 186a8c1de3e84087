/*
 * Runs a DAO-owned update statement inside a database transaction and returns Unit.INSTANCE. kind
 * 0 binds one value to both placeholders of decayAdapter's statement, and every other kind runs
 * resetAdapter's statement with no bindings. The statements belong to the NotifAppDao and are only
 * borrowed for the call.
 */
package app.cache3;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DecayUpdateCallable implements Callable {
    public final int kind;
    public final NotifAppDao dao;

    public DecayUpdateCallable(NotifAppDao dao, int kind) {
        this.kind = kind;
        this.dao = dao;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                NotifAppDao dao = this.dao;
                SharedSQLiteStatement shared = dao.decayAdapter;
                RoomDatabase database = dao.database;
                SupportSQLiteStatement stmt = shared.acquire();
                // 0.95F is a float that bindDouble widens to double, so the bound value is the
                // float closest to 0.95.
                stmt.bindDouble(1, 0.95F);
                stmt.bindDouble(2, 0.95F);
                // endTransaction rolls back unless setTransactionSuccessful ran, so a throwing
                // executeUpdateDelete changes nothing. The outer finally hands the statement back
                // either way.
                try {
                    database.beginTransaction();
                    try {
                        stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    shared.release(stmt);
                }
                return Unit.INSTANCE;
            default:
                NotifAppDao dao2 = this.dao;
                SharedSQLiteStatement shared2 = dao2.resetAdapter;
                RoomDatabase database2 = dao2.database;
                SupportSQLiteStatement stmt2 = shared2.acquire();
                try {
                    database2.beginTransaction();
                    try {
                        stmt2.executeUpdateDelete();
                        database2.setTransactionSuccessful();
                    } finally {
                        database2.endTransaction();
                    }
                } finally {
                    shared2.release(stmt2);
                }
                return Unit.INSTANCE;
        }
    }
}
