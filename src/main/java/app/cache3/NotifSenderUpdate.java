/*
 * Runs one of two fixed updates on notif_senders through statements held by a NotifSenderDao.
 * Variant 0 binds two numbers into decayAdapter, and any other variant executes clearAdapter with
 * no bindings. Both take a statement from the shared object and run executeUpdateDelete between
 * the database's c() and l() calls. r() is reached only on success, and the statement is passed to
 * i(...) in an outer finally.
 */
package app.cache3;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class NotifSenderUpdate implements Callable {
    /**
     * 0 selects the decayAdapter update, and every other value selects clearAdapter.
     */
    public final int variant;
    public final NotifSenderDao dao;

    public NotifSenderUpdate(NotifSenderDao dao, int i) {
        this.variant = i;
        this.dao = dao;
    }

    @Override
    public final Object call() {
        switch (variant) {
            case 0:
                NotifSenderDao notifSenderDao = this.dao;
                com.google.crypto.tink.internal.h_2 sharedSqliteStatementA = notifSenderDao.decayAdapter;
                f2.z_2 roomDatabase = notifSenderDao.database;
                SupportSQLiteStatement supportSQLiteStatementA = sharedSqliteStatementA.a();
                // Both parameters receive the same float literal. It widens to a double of about
                // 0.949999988, not exactly 0.95, before bindDouble passes it on.
                supportSQLiteStatementA.bindDouble(1, 0.95f);
                supportSQLiteStatementA.bindDouble(2, 0.95f);
                try {
                    roomDatabase.c();
                    try {
                        supportSQLiteStatementA.executeUpdateDelete();
                        roomDatabase.r();
                    } finally {
                        roomDatabase.l();
                    }
                } finally {
                    sharedSqliteStatementA.i(supportSQLiteStatementA);
                }
                return x5.z_2.a;
            default:
                NotifSenderDao notifSenderDao2 = this.dao;
                com.google.crypto.tink.internal.h_2 sharedSqliteStatementA2 = notifSenderDao2.clearAdapter;
                f2.z_2 roomDatabase2 = notifSenderDao2.database;
                SupportSQLiteStatement supportSQLiteStatementA2 = sharedSqliteStatementA2.a();
                // No parameters are bound before this statement executes.
                try {
                    roomDatabase2.c();
                    try {
                        supportSQLiteStatementA2.executeUpdateDelete();
                        roomDatabase2.r();
                    } finally {
                        roomDatabase2.l();
                    }
                } finally {
                    sharedSqliteStatementA2.i(supportSQLiteStatementA2);
                }
                return x5.z_2.a;
        }
    }
}
