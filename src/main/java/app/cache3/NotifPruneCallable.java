/*
 * Binds one long cutoff to a prepared statement, runs it inside a transaction and returns
 * Unit.INSTANCE. Kind 0 uses NotifEventDao.cleanupStatement, kind 1 uses
 * NotifEventDao.pruneStatement, and any other value uses NotifReportDao.pruneStatement.
 */
package app.cache3;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class NotifPruneCallable implements Callable {
    public final int kind;
    public final long cutoff;
    /**
     * Typed as Object because it holds either a NotifEventDao or a NotifReportDao. Each branch
     * casts it, so pairing a kind with the wrong DAO throws ClassCastException when call runs.
     */
    public final Object dao;


    /**
     * Arguments come in the order dao, kind, cutoff, unlike NotifUpdateCallable and
     * TimedUpdateCallable, which take kind last.
     */
    public NotifPruneCallable(Object dao, int kind, long cutoff) {
        this.kind = kind;
        this.dao = dao;
        this.cutoff = cutoff;
    }

    @Override
    public final Object call() {

        switch (this.kind) {
            case 0:{
                NotifEventDao eventDao = (NotifEventDao) dao;
                SharedSQLiteStatement statement = eventDao.cleanupStatement;
                RoomDatabase database = eventDao.database;
                SupportSQLiteStatement stmt = statement.acquire();
                // cutoff fills the statement's only bound placeholder, ?1.
                stmt.bindLong(1, cutoff);
                try {
                    // endTransaction rolls back unless setTransactionSuccessful ran, so a failed
                    // executeUpdateDelete changes nothing. The outer finally returns the statement
                    // to its holder whether or not the transaction succeeds.
                    database.beginTransaction();
                    try {
                        stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    statement.release(stmt);
                }
                return Unit.INSTANCE;
            }
            case 1:{
                NotifEventDao eventDao = (NotifEventDao) dao;
                SharedSQLiteStatement sharedSql = eventDao.pruneStatement;
                RoomDatabase database = eventDao.database;
                SupportSQLiteStatement sqlStmt = sharedSql.acquire();
                sqlStmt.bindLong(1, cutoff);
                try {
                    database.beginTransaction();
                    try {
                        sqlStmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    sharedSql.release(sqlStmt);
                }
                return Unit.INSTANCE;
            }
            // Any kind other than 0 or 1 arrives here and expects a NotifReportDao.
            default: {
                NotifReportDao reportDao = (NotifReportDao) dao;
                SharedSQLiteStatement pruneStmt = reportDao.pruneStatement;
                RoomDatabase database = reportDao.database;
                SupportSQLiteStatement reportStmt = pruneStmt.acquire();
                reportStmt.bindLong(1, cutoff);
                try {
                    database.beginTransaction();
                    try {
                        reportStmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    pruneStmt.release(reportStmt);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
