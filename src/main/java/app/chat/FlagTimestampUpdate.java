/*
 * Binds a boolean, a nullable Long and a nullable id at positions 1 to 3 of the conversation DAO's
 * shared statement10. It then runs that single write in a transaction and returns Unit. The
 * statement comes from a() and is passed to i() in an outer finally, so it is handed back even if
 * starting the transaction or the update fails.
 */
package app.chat;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.crypto.tink.internal.h_2;

import database.SqlDatabase;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class FlagTimestampUpdate implements Callable {
    public final ConversationDao_Impl dao;
    public final boolean flag;
    public final Long timestamp;
    public final String id;

    public FlagTimestampUpdate(ConversationDao_Impl conversationDao_Impl, boolean z, Long l, String str) {
        this.dao = conversationDao_Impl;
        this.flag = z;
        this.timestamp = l;
        this.id = str;
    }

    @Override
    public final Object call() {
        ConversationDao_Impl conversationDao_Impl = this.dao;
        h_2 sharedSqliteStatement = conversationDao_Impl.statement10;
        SqlDatabase roomDatabase = conversationDao_Impl.database;
        SupportSQLiteStatement statement = sharedSqliteStatement.a();
        // true is bound as 1 and false as 0.
        statement.bindLong(1, this.flag ? 1 : 0);
        Long l = this.timestamp;
        // A null timestamp is bound as SQL NULL. Otherwise the Long is unboxed only after this
        // check, so no NullPointerException can come from it.
        if (l == null) {
            statement.bindNull(2);
        } else {
            statement.bindLong(2, l.longValue());
        }
        String str = this.id;
        // A null id is bound as SQL NULL rather than passed to bindString.
        if (str == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, str);
        }
        try {
            roomDatabase.beginTransaction();
            try {
                statement.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                roomDatabase.endTransaction();
            }
        } finally {
            // Runs after endTransaction, whatever the outcome of the update.
            sharedSqliteStatement.i(statement);
        }
    }
}
