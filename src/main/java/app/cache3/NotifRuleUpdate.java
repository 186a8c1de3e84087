/*
 * Writes one rule's decision through the statusUpdater of a NotifRuleDao. call() takes a statement
 * from that shared object and binds the id, the decision time, an optional rejection time and an
 * optional reason. It executes the statement between the database's c() and l() calls, and r() is
 * reached only when executeUpdateDelete returns normally.
 */
package app.cache3;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class NotifRuleUpdate implements Callable {
    public final NotifRuleDao dao;
    public final String ruleId;
    public final long decidedAt;
    public final Long rejectedAt;
    public final String reason;

    public NotifRuleUpdate(NotifRuleDao dao, String str, long j, Long l, String str2) {
        this.dao = dao;
        this.ruleId = str;
        this.decidedAt = j;
        this.rejectedAt = l;
        this.reason = str2;
    }

    @Override
    public final Object call() {
        NotifRuleDao notifRuleDao = this.dao;
        com.google.crypto.tink.internal.h_2 sharedSqliteStatementA = notifRuleDao.statusUpdater;
        f2.z_2 roomDatabase = notifRuleDao.database;
        SupportSQLiteStatement supportSQLiteStatementA = sharedSqliteStatementA.a();
        // Parameters are positional: 1 is the rule id, 2 is decidedAt, 3 is rejectedAt and 4 is
        // reason.
        supportSQLiteStatementA.bindString(1, this.ruleId);
        supportSQLiteStatementA.bindLong(2, this.decidedAt);
        // A null rejectedAt or reason is bound as SQL NULL. For example, rejectedAt = null with
        // reason = "x" binds NULL at position 3 and the string at position 4.
        Long l = this.rejectedAt;
        if (l == null) {
            supportSQLiteStatementA.bindNull(3);
        } else {
            supportSQLiteStatementA.bindLong(3, l.longValue());
        }
        String str = this.reason;
        if (str == null) {
            supportSQLiteStatementA.bindNull(4);
        } else {
            supportSQLiteStatementA.bindString(4, str);
        }
        try {
            roomDatabase.c();
            try {
                supportSQLiteStatementA.executeUpdateDelete();
                roomDatabase.r();
            } finally {
                roomDatabase.l();
            }
        } finally {
            // i(...) receives the statement in the outer finally, so it runs even when the update
            // or a transaction call throws.
            sharedSqliteStatementA.i(supportSQLiteStatementA);
        }
        return x5.z_2.a;
    }
}
