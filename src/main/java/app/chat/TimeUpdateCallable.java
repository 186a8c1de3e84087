/*
 * Runs one update when invoked: call binds time and id into the dao's shared statement3, executes
 * it inside a transaction on dao.database and returns Unit.INSTANCE. The fields are fixed at
 * construction, so an instance repeats the same update.
 */
package app.chat;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.crypto.tink.internal.h_2;

import database.SqlDatabase;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Sets a conversation's updatedAt and recounts its messages through statement3, in one transaction.
 */
public final class TimeUpdateCallable implements Callable {
    public final ConversationDao_Impl dao;
    public final long time;
    public final String id;
    public final int kind;

    public TimeUpdateCallable(ConversationDao_Impl conversationDao_Impl, long time, String id, int kind) {
        this.dao = conversationDao_Impl;
        this.time = time;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        h_2 sharedSqliteStatement = this.dao.statement3;
        SqlDatabase roomDatabase = this.dao.database;
        // Parameters are bound before beginTransaction, so a failing bind reaches only the outer
        // finally, with no transaction to end.
        SupportSQLiteStatement statement = sharedSqliteStatement.a();
        statement.bindLong(1, this.time);
        // The id counts the messages (2) and picks the row (3).
        statement.bindString(2, this.id);
        statement.bindString(3, this.id);
        try {
            roomDatabase.beginTransaction();
            try {
                // If this throws, setTransactionSuccessful is skipped and endTransaction in the
                // inner finally rolls the update back instead of committing it.
                statement.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                roomDatabase.endTransaction();
            }
        } finally {
            // Runs on every exit path, after the transaction has ended.
            sharedSqliteStatement.i(statement);
        }
    }
}
