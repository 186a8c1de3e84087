/*
 * Binds a nullable title, a nullable Long timestamp and a nullable id at positions 1 to 3 of the
 * conversation DAO's shared statement0. It then runs that write once in a transaction and returns
 * Unit. The statement is obtained with a() before any binding and passed to i() in the outer
 * finally, after endTransaction, so it is handed back even when the write throws.
 */
package app.chat;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.crypto.tink.internal.h_2;

import database.SqlDatabase;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class TitleTimestampUpdate implements Callable {
    public final ConversationDao_Impl dao;
    public final String title;
    public final Long timestamp;
    public final String id;

    public TitleTimestampUpdate(ConversationDao_Impl conversationDao_Impl, String str, Long l, String str2) {
        this.dao = conversationDao_Impl;
        this.title = str;
        this.timestamp = l;
        this.id = str2;
    }

    @Override
    public final Object call() {
        ConversationDao_Impl conversationDao_Impl = this.dao;
        h_2 sharedSqliteStatement = conversationDao_Impl.statement0;
        SqlDatabase roomDatabase = conversationDao_Impl.database;
        SupportSQLiteStatement statement = sharedSqliteStatement.a();
        String str = this.title;
        // A null title is bound as SQL NULL, since bindString is not given null.
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        Long l = this.timestamp;
        // The Long is unboxed only in the non-null branch, so a null timestamp cannot throw here.
        if (l == null) {
            statement.bindNull(2);
        } else {
            statement.bindLong(2, l.longValue());
        }
        String str2 = this.id;
        // With a null id the = comparison never matches, so no row is updated and Unit is
        // still returned.
        if (str2 == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, str2);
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
            // Runs whether the transaction committed or threw, pairing this call with the earlier
            // a().
            sharedSqliteStatement.i(statement);
        }
    }
}
