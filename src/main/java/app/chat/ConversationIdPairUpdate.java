/*
 * Runs one of two string-pair writes on the conversation DAO, chosen by kind: 0 uses statement6
 * and any other value uses statement7. Both branches bind value at position 1 and id at position
 * 2, with null turned into SQL NULL. Each then runs the write inside a transaction and returns
 * Unit. The statement is taken with a() before binding and passed back to i() in an outer finally,
 * so each call pairs one a() with one i() on the same holder.
 */
package app.chat;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.crypto.tink.internal.h_2;

import database.SqlDatabase;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class ConversationIdPairUpdate implements Callable {
    /**
     * Only 0 is told apart in call(), so 1 or any other number, including negatives, takes the
     * statement7 branch.
     */
    public final int kind;
    public final ConversationDao_Impl dao;
    public final String value;
    public final String id;

    /**
     * The two strings are stored as value and then id, the order in which they are bound at
     * positions 1 and 2.
     */
    public ConversationIdPairUpdate(ConversationDao_Impl conversationDao_Impl, String str, String str2, int i) {
        this.kind = i;
        this.dao = conversationDao_Impl;
        this.value = str;
        this.id = str2;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                ConversationDao_Impl conversationDao_Impl = this.dao;
                h_2 sharedSqliteStatement = conversationDao_Impl.statement6;
                SqlDatabase roomDatabase = conversationDao_Impl.database;
                SupportSQLiteStatement statement = sharedSqliteStatement.a();
                String str = this.value;
                // A null value is bound as SQL NULL, because bindString is not given null.
                if (str == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, str);
                }
                String str2 = this.id;
                if (str2 == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, str2);
                }
                // Binding happens before the transaction opens, so a failure while binding leaves
                // no transaction to end.
                try {
                    roomDatabase.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        roomDatabase.setTransactionSuccessful();
                        // Unit is returned even when no row matched. The affected-row count
                        // is dropped.
                        return Unit.INSTANCE;
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    // Released in the outer finally, so the statement goes back to statement6 even
                    // when beginTransaction itself throws.
                    sharedSqliteStatement.i(statement);
                }
            // Reached for every kind other than 0. Case 0 returns or throws from inside its try,
            // so it never falls through into this branch.
            default:
                ConversationDao_Impl conversationDao_Impl2 = this.dao;
                h_2 sharedSqliteStatement2 = conversationDao_Impl2.statement7;
                SqlDatabase roomDatabase2 = conversationDao_Impl2.database;
                SupportSQLiteStatement statement2 = sharedSqliteStatement2.a();
                String str3 = this.value;
                if (str3 == null) {
                    statement2.bindNull(1);
                } else {
                    statement2.bindString(1, str3);
                }
                String str4 = this.id;
                if (str4 == null) {
                    statement2.bindNull(2);
                } else {
                    statement2.bindString(2, str4);
                }
                try {
                    roomDatabase2.beginTransaction();
                    try {
                        statement2.executeUpdateDelete();
                        roomDatabase2.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        roomDatabase2.endTransaction();
                    }
                } finally {
                    // Same release rule as case 0, applied to statement7's holder.
                    sharedSqliteStatement2.i(statement2);
                }
        }
    }
}
