/*
 * Writes one conversation row when invoked: call binds five constructor values into the dao's
 * shared statement2, runs it inside a transaction on dao.database and returns Unit.INSTANCE. The
 * values never change, so an instance repeats the same write.
 */
package app.chat;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.crypto.tink.internal.h_2;

import database.SqlDatabase;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Writes a conversation's title, times and project from the cloud copy through statement2, in one
 * transaction.
 */
public final class UpsertCallable implements Callable {
    public final ConversationDao_Impl dao;
    public final String title;
    public final long updatedAt;
    public final long cloudUpdatedAt;
    public final String projectId;
    public final String id;

    public UpsertCallable(ConversationDao_Impl conversationDao_Impl, String title, long updatedAt, long cloudUpdatedAt, String projectId, String id) {
        this.dao = conversationDao_Impl;
        this.title = title;
        this.updatedAt = updatedAt;
        this.cloudUpdatedAt = cloudUpdatedAt;
        this.projectId = projectId;
        this.id = id;
    }

    @Override
    public final Object call() {
        h_2 sharedSqliteStatement = this.dao.statement2;
        SqlDatabase roomDatabase = this.dao.database;
        SupportSQLiteStatement statement = sharedSqliteStatement.a();
        statement.bindString(1, this.title);
        statement.bindLong(2, this.updatedAt);
        statement.bindLong(3, this.cloudUpdatedAt);
        // Only projectId may be null: it is bound as SQL NULL instead of going to bindString, so
        // parameter 4 receives NULL.
        if (this.projectId == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, this.projectId);
        }
        // The id is bound last, as parameter 5, after the four written values; title and id go
        // straight to bindString, so they must be non-null.
        statement.bindString(5, this.id);
        try {
            // Binding happens before the transaction starts; if executeUpdateDelete throws,
            // setTransactionSuccessful is skipped and endTransaction rolls the write back.
            roomDatabase.beginTransaction();
            try {
                statement.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                roomDatabase.endTransaction();
            }
        } finally {
            // Reached on every exit, after the transaction has ended.
            sharedSqliteStatement.i(statement);
        }
    }
}
