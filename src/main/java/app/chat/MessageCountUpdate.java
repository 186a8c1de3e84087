/*
 * Binds four values to the conversation DAO's shared statement1 in order: syncedAt, nullable
 * updatedAt, messageCount and nullable id. It then runs the update once inside a transaction and
 * returns Unit. a() supplies the statement before binding, and i() receives it in the outer
 * finally after endTransaction, whether or not the update throws.
 */
package app.chat;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.crypto.tink.internal.h_2;

import database.SqlDatabase;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class MessageCountUpdate implements Callable {
    public final ConversationDao_Impl dao;
    public final long syncedAt;
    public final Long updatedAt;
    public final int messageCount;
    public final String id;

    public MessageCountUpdate(ConversationDao_Impl conversationDao_Impl, long j, Long l, int i, String str) {
        this.dao = conversationDao_Impl;
        this.syncedAt = j;
        this.updatedAt = l;
        this.messageCount = i;
        this.id = str;
    }

    @Override
    public final Object call() {
        ConversationDao_Impl conversationDao_Impl = this.dao;
        h_2 sharedSqliteStatement = conversationDao_Impl.statement1;
        SqlDatabase roomDatabase = conversationDao_Impl.database;
        SupportSQLiteStatement statement = sharedSqliteStatement.a();
        // syncedAt is a primitive long, so it needs no null check and is always bound as a number.
        statement.bindLong(1, this.syncedAt);
        Long l = this.updatedAt;
        if (l == null) {
            statement.bindNull(2);
        } else {
            // The Long is unboxed into bindLong here. The null check above keeps that unboxing
            // from throwing NullPointerException.
            statement.bindLong(2, l);
        }
        // The int count is widened to long. Every int fits, so the value is unchanged, for example
        // 42 binds as 42L.
        statement.bindLong(3, (long) this.messageCount);
        String str = this.id;
        // A null id is bound as SQL NULL.
        if (str == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, str);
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
            sharedSqliteStatement.i(statement);
        }
    }
}
