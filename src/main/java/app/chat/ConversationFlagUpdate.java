/*
 * Runs one parameterized write through the conversation DAO's shared statement8 inside a database
 * transaction and returns Unit. It binds a boolean at position 1 and a nullable id at position 2.
 * The statement comes from a() before binding and goes to i() once the transaction has ended.
 */
package app.chat;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.crypto.tink.internal.h_2;

import database.SqlDatabase;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class ConversationFlagUpdate implements Callable {
    public final ConversationDao_Impl dao;
    public final boolean pinned;
    public final String id;

    public ConversationFlagUpdate(ConversationDao_Impl conversationDao_Impl, boolean z, String str) {
        this.dao = conversationDao_Impl;
        this.pinned = z;
        this.id = str;
    }

    @Override
    public final Object call() {
        ConversationDao_Impl conversationDao_Impl = this.dao;
        h_2 sharedSqliteStatement = conversationDao_Impl.statement8;
        SqlDatabase roomDatabase = conversationDao_Impl.database;
        SupportSQLiteStatement statement = sharedSqliteStatement.a();
        // The boolean is bound as a number: true becomes 1 and false becomes 0.
        statement.bindLong(1, this.pinned ? 1 : 0);
        String str = this.id;
        // A null id is bound as SQL NULL, since bindString is not given null.
        if (str == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, str);
        }
        try {
            roomDatabase.beginTransaction();
            try {
                statement.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
                // The rows-changed count is discarded; callers only get Unit.
                return Unit.INSTANCE;
            } finally {
                roomDatabase.endTransaction();
            }
        } finally {
            // This outer finally passes the statement to i() even when beginTransaction or the
            // update throws, so each a() call has one i() call.
            sharedSqliteStatement.i(statement);
        }
    }
}
