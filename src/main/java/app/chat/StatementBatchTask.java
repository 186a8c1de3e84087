/*
 * Runs one of six writes, chosen by kind, against a DAO whose type depends on that kind, using
 * value and operand as bound arguments. Kinds 0, 1 and 3 and the default bind into a DAO's shared
 * statement taken with a() and passed back through i() after the transaction. Kinds 2 and 4 build
 * an IN (...) statement sized to a list, compile it on the database, and bind value first and the
 * list items after it. Every branch wraps its write in a transaction. Kind 2 returns the
 * affected-row count; the others return Unit.
 */
package app.chat;

import androidx.sqlite.db.SupportSQLiteStatement;

import ai.onnxruntime.a_2;

import app.cache3.NotifAppDao;
import app.cache3.NotifEventDao;

import com.google.crypto.tink.internal.h_2;

import database.SqlDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import query.PlaceholderUtil;

import kotlin.Unit;

public final class StatementBatchTask implements Callable {
    /**
     * Picks branch and casts: 0 ConversationDao_Impl with a Long operand, 1 MessageDaoImpl with a
     * String, 2 MessageDaoImpl with a List, 3 NotifAppDao with a String, 4 NotifEventDao with an
     * ArrayList, and any other value NotifEventDao with a String.
     */
    public final int kind;
    public final Object dao;
    /**
     * Its type must fit kind, or the cast in call() throws ClassCastException. For kinds 2 and 4 a
     * null operand fails at size().
     */
    public final Object operand;
    public final String value;

    /**
     * Takes operand last. This constructor and the one below set the same four fields and differ
     * only in parameter order.
     */
    public StatementBatchTask(int i, Object obj, String str, Object str2) {
        this.kind = i;
        this.dao = obj;
        this.value = str;
        this.operand = str2;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                ConversationDao_Impl conversationDao_Impl = (ConversationDao_Impl) this.dao;
                h_2 sharedSqliteStatement = conversationDao_Impl.statement9;
                SqlDatabase roomDatabase = conversationDao_Impl.database;
                SupportSQLiteStatement statement = sharedSqliteStatement.a();
                // The Long operand goes to position 1, as SQL NULL when absent, and value goes to
                // position 2.
                Long l = (Long) this.operand;
                if (l == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, l.longValue());
                }
                String str = this.value;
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
                        return Unit.INSTANCE;
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    sharedSqliteStatement.i(statement);
                }
            case 1:
                MessageDaoImpl messageDaoImpl = (MessageDaoImpl) this.dao;
                h_2 sharedSqliteStatement2 = messageDaoImpl.upsertAdapter;
                SqlDatabase roomDatabase2 = messageDaoImpl.database;
                SupportSQLiteStatement statement2 = sharedSqliteStatement2.a();
                // The same value fills positions 1 and 2, and operand goes to position 3.
                String str2 = this.value;
                if (str2 == null) {
                    statement2.bindNull(1);
                } else {
                    statement2.bindString(1, str2);
                }
                if (str2 == null) {
                    statement2.bindNull(2);
                } else {
                    statement2.bindString(2, str2);
                }
                String str3 = (String) this.operand;
                if (str3 == null) {
                    statement2.bindNull(3);
                } else {
                    statement2.bindString(3, str3);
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
                    sharedSqliteStatement2.i(statement2);
                }
            case 2:
                // The SQL text grows with the list, and the closing parenthesis is appended after
                // the placeholders for list.size() items.
                StringBuilder startBuilder = a_2.t("DELETE FROM messages WHERE conversationId = ? AND cloudId IN (");
                List list = (List) this.operand;
                PlaceholderUtil.appendPlaceholders(list.size(), startBuilder);
                startBuilder.append(")");
                String sb = startBuilder.toString();
                MessageDaoImpl messageDaoImpl2 = (MessageDaoImpl) this.dao;
                SqlDatabase roomDatabase3 = messageDaoImpl2.database;
                // Compiled on every call instead of taken from a shared holder, because the text
                // depends on the list length. For that reason it is never passed to i().
                SupportSQLiteStatement compileStatement = roomDatabase3.compileStatement(sb);
                String str4 = this.value;
                if (str4 == null) {
                    compileStatement.bindNull(1);
                } else {
                    compileStatement.bindString(1, str4);
                }
                // Starts at 2 because position 1 holds value. With 3 ids, they are bound at
                // positions 2, 3 and 4, which matches the 3 placeholders.
                int i = 2;
                for (String str5 : (List<String>) list) {
                    // Null entries in the list are bound as SQL NULL rather than skipped, so the
                    // positions stay aligned with the placeholders.
                    if (str5 == null) {
                        compileStatement.bindNull(i);
                    } else {
                        compileStatement.bindString(i, str5);
                    }
                    i++;
                }
                roomDatabase3.beginTransaction();
                try {
                    // The affected-row count is boxed and returned, for example 2 when two of the
                    // listed cloud ids exist in that conversation.
                    Integer valueOf = Integer.valueOf(compileStatement.executeUpdateDelete());
                    roomDatabase3.setTransactionSuccessful();
                    return valueOf;
                } finally {
                    roomDatabase3.endTransaction();
                }
            case 3:
                NotifAppDao notifAppDao = (NotifAppDao) this.dao;
                h_2 sharedSqliteStatement3 = notifAppDao.setReceivedAdapter;
                SqlDatabase roomDatabase4 = notifAppDao.database;
                SupportSQLiteStatement statement3 = sharedSqliteStatement3.a();
                // value is bound at positions 1 and 3 with operand between them, so value A and
                // operand B bind as A, B, A.
                String str6 = this.value;
                if (str6 == null) {
                    statement3.bindNull(1);
                } else {
                    statement3.bindString(1, str6);
                }
                String str7 = (String) this.operand;
                if (str7 == null) {
                    statement3.bindNull(2);
                } else {
                    statement3.bindString(2, str7);
                }
                if (str6 == null) {
                    statement3.bindNull(3);
                } else {
                    statement3.bindString(3, str6);
                }
                try {
                    roomDatabase4.beginTransaction();
                    try {
                        statement3.executeUpdateDelete();
                        roomDatabase4.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        roomDatabase4.endTransaction();
                    }
                } finally {
                    sharedSqliteStatement3.i(statement3);
                }
            case 4:
                // Same IN-list shape as kind 2: value at position 1 and the ids from position 2
                // upward, but here the row count is discarded.
                StringBuilder startBuilder2 = a_2.t("UPDATE notif_events SET reportId = ? WHERE id IN (");
                // Cast to ArrayList rather than List, so an operand of any other List type fails
                // here.
                ArrayList arrayList = (ArrayList) this.operand;
                PlaceholderUtil.appendPlaceholders(arrayList.size(), startBuilder2);
                startBuilder2.append(")");
                String sb2 = startBuilder2.toString();
                NotifEventDao notifEventDao = (NotifEventDao) this.dao;
                SqlDatabase roomDatabase5 = notifEventDao.database;
                SupportSQLiteStatement compileStatement2 = roomDatabase5.compileStatement(sb2);
                String str8 = this.value;
                if (str8 == null) {
                    compileStatement2.bindNull(1);
                } else {
                    compileStatement2.bindString(1, str8);
                }
                int i2 = 2;
                for (String str9 : (ArrayList<String>) arrayList) {
                    if (str9 == null) {
                        compileStatement2.bindNull(i2);
                    } else {
                        compileStatement2.bindString(i2, str9);
                    }
                    i2++;
                }
                // Only the transaction needs a finally here, since the compiled statement has no
                // holder to return it to.
                roomDatabase5.beginTransaction();
                try {
                    compileStatement2.executeUpdateDelete();
                    roomDatabase5.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase5.endTransaction();
                }
            default:
                // Any kind outside 0 to 4 ends here, binding value at position 1 and operand at
                // position 2 into NotifEventDao's clearStatement.
                NotifEventDao notifEventDao2 = (NotifEventDao) this.dao;
                h_2 sharedSqliteStatement4 = notifEventDao2.clearStatement;
                SqlDatabase roomDatabase6 = notifEventDao2.database;
                SupportSQLiteStatement statement4 = sharedSqliteStatement4.a();
                String str10 = this.value;
                if (str10 == null) {
                    statement4.bindNull(1);
                } else {
                    statement4.bindString(1, str10);
                }
                String str11 = (String) this.operand;
                if (str11 == null) {
                    statement4.bindNull(2);
                } else {
                    statement4.bindString(2, str11);
                }
                try {
                    roomDatabase6.beginTransaction();
                    try {
                        statement4.executeUpdateDelete();
                        roomDatabase6.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        roomDatabase6.endTransaction();
                    }
                } finally {
                    sharedSqliteStatement4.i(statement4);
                }
        }
    }

    /**
     * Second constructor with kind last; it sets the same fields as the first.
     */
    public StatementBatchTask(Object obj, Object obj2, String str, int i) {
        this.kind = i;
        this.dao = obj;
        this.operand = obj2;
        this.value = str;
    }
}
