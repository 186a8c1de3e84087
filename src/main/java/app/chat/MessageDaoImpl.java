/*
 * Gives access to the messages table through a Room ChatDatabase_Impl. Each read builds a
 * RoomSQLiteQuery, binds its arguments in placeholder order, and passes a MessageQueryCallable
 * with a fresh CancellationSignal to U2.b_2.x. Each write wraps its arguments in a task object
 * (DaoTask, DeleteRowCallable, StatementBatchTask, UpdateRowCallable or DbWriteTask) and hands it,
 * with no signal, to U2.b_2.y. The two observe methods return a Flow from U2.b_2.q. The SQL in
 * each method, not its name, shows what that method reads.
 */
package app.chat;

import android.os.CancellationSignal;

import com.ixrovio.rai.data.local.ChatDatabase_Impl;
import com.ixrovio.rai.data.models.MessageEntity;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

@SuppressWarnings("unchecked")
public final class MessageDaoImpl implements MessageDao {
    /**
     * database and __db refer to the same ChatDatabase_Impl, and every method shown uses database.
     */
    public final ChatDatabase_Impl database;
    public final ChatDatabase_Impl __db;
    public final InsertAdapter insertionAdapter;
    public final SqlStatements deletionAdapter;
    public final SqlStatements updateAdapter;
    public final SqlStatements upsertAdapter;
    public final SqlStatements conversationUpdateAdapter;
    public final SqlStatements cloudIdUpdateAdapter;
    public final SqlStatements cleanupAdapter;

    /**
     * Every adapter is built here against the one database passed in, so all of them exist before
     * any method runs.
     */
    public MessageDaoImpl(ChatDatabase_Impl chatdatabase_impl) {
        this.database = chatdatabase_impl;
        this.__db = chatdatabase_impl;
        this.insertionAdapter = new InsertAdapter(chatdatabase_impl, 1);
        new SearchEmailsContinuation(chatdatabase_impl, 1);
        this.deletionAdapter = new SqlStatements(chatdatabase_impl, 12);
        this.updateAdapter = new SqlStatements(chatdatabase_impl, 13);
        new SqlStatements(chatdatabase_impl, 14);
        this.upsertAdapter = new SqlStatements(chatdatabase_impl, 15);
        this.conversationUpdateAdapter = new SqlStatements(chatdatabase_impl, 16);
        new SqlStatements(chatdatabase_impl, 17);
        this.cloudIdUpdateAdapter = new SqlStatements(chatdatabase_impl, 18);
        this.cleanupAdapter = new SqlStatements(chatdatabase_impl, 11);
    }

    @Override
    public Object updateMessageContent(long messageId, final String content, Continuation continuation) {
        DeleteRowCallable deleteRowCallable = new DeleteRowCallable(this, content, messageId, 0);
        return U2.b_2.y(this.database, deleteRowCallable, continuation);
    }

    @Override
    public Object updateMessageField(String conversationId, String cloudId, Continuation continuation) {
        StatementBatchTask statementBatchTask = new StatementBatchTask(1, this, cloudId, conversationId);
        return U2.b_2.y(this.database, statementBatchTask, continuation);
    }

    @Override
    public Object countByKind(int kind, Continuation continuation) {
        // COALESCE turns a NULL cloudId into an empty string, so rows without a cloud id count as
        // not local. Rows are ordered by conversation recency, oldest message first within each
        // conversation.
        androidx.room.RoomSQLiteQuery acquire = f2.B_2.b(1, "\n        SELECT m.content FROM messages m JOIN conversations c ON c.id = m.conversationId\n        WHERE m.role = 'user' AND COALESCE(m.cloudId, '') != 'local'\n          AND c.id IN (SELECT id FROM conversations WHERE temporary = 0 AND COALESCE(cloudId, '') != 'local' ORDER BY updatedAt DESC LIMIT ?)\n        ORDER BY c.updatedAt DESC, m.timestamp ASC\n    ");
        // kind fills the LIMIT of the subquery, so it caps how many conversations are read, not
        // how many rows come back; in SQLite a negative limit means no cap.
        acquire.bindLong(1, kind);
        CancellationSignal createCancellationSignal = new CancellationSignal();
        MessageQueryCallable messageQueryCallable = new MessageQueryCallable(this, acquire, 2);
        return U2.b_2.x(this.database, createCancellationSignal, messageQueryCallable, continuation);
    }

    @Override
    public Object insertMessages(List entities, Continuation continuation) {
        DaoTask daoTask = new DaoTask(3, this, entities);
        return U2.b_2.y(this.database, daoTask, continuation);
    }

    @Override
    public Object deleteAllMessages(Continuation continuation) {
        DbWriteTask dbWriteTask = new DbWriteTask(this, 1);
        return U2.b_2.y(this.database, dbWriteTask, continuation);
    }

    @Override
    public Object insertMessage(MessageEntity entity, Continuation continuation) {
        // insertMessage and insertMessages both use DaoTask and differ only in its first argument
        // and in passing one entity or a list.
        DaoTask daoTask = new DaoTask(2, this, entity);
        return U2.b_2.y(this.database, daoTask, continuation);
    }

    @Override
    public Object deleteByConversationId(final String conversationId, Continuation continuation) {
        androidx.room.RoomSQLiteQuery _statement = f2.B_2.b(1, "SELECT * FROM messages WHERE conversationId = ? ORDER BY timestamp ASC");
        // A null id is bound as SQL NULL, and conversationId = NULL is never true, so a null id
        // returns no rows; the same holds for the other String lookups below.
        if (conversationId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, conversationId);
        }
        CancellationSignal createCancellationSignal = new CancellationSignal();
        MessageQueryCallable messageQueryCallable = new MessageQueryCallable(this, _statement, 1);
        return U2.b_2.x(this.database, createCancellationSignal, messageQueryCallable, continuation);
    }

    @Override
    public Object getMessagesUpToTimestamp(String timestamp, long conversationId, Continuation continuation) {
        androidx.room.RoomSQLiteQuery _statement = f2.B_2.b(2, "SELECT * FROM messages WHERE conversationId = ? AND timestamp <= ? ORDER BY timestamp ASC");
        if (timestamp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, timestamp);
        }
        _statement.bindLong(2, conversationId);
        CancellationSignal createCancellationSignal = new CancellationSignal();
        MessageQueryCallable messageQueryCallable = new MessageQueryCallable(this, _statement, 8);
        return U2.b_2.x(this.database, createCancellationSignal, messageQueryCallable, continuation);
    }

    @Override
    public Object updateMessageIds(String conversationId, List ids, Continuation continuation) {
        // Uses the same StatementBatchTask type as updateMessageField, with 2 instead of 1 as the
        // first argument and the id list as the last.
        StatementBatchTask statementBatchTask = new StatementBatchTask(2, this, conversationId, ids);
        return U2.b_2.y(this.database, statementBatchTask, continuation);
    }

    @Override
    public Object deleteMessagesFromTimestamp(String cloudId, long id, Continuation continuation) {
        DeleteRowCallable deleteRowCallable = new DeleteRowCallable(this, cloudId, id, 1);
        return U2.b_2.y(this.database, deleteRowCallable, continuation);
    }

    @Override
    public Object updateMessageCitations(long id, String value, String secondValue, Continuation continuation) {
        // value and secondValue go to UpdateRowCallable in that order, ahead of id.
        UpdateRowCallable updateRowCallable = new UpdateRowCallable(this, value, secondValue, id);
        return U2.b_2.y(this.database, updateRowCallable, continuation);
    }

    @Override
    public Object getMessageById(String messageId, Continuation continuation) {
        // Unlike the other lookups, this one goes through U2.b_2.y with a DaoTask and no
        // CancellationSignal.
        DaoTask daoTask = new DaoTask(4, this, messageId);
        return U2.b_2.y(this.database, daoTask, continuation);
    }

    @Override
    public Object countMessages(final String conversationId, Continuation continuation) {
        // COUNT(*) always gives one row, with 0 for an unknown or null conversation id.
        androidx.room.RoomSQLiteQuery _statement = f2.B_2.b(1, "SELECT COUNT(*) FROM messages WHERE conversationId = ?");
        if (conversationId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, conversationId);
        }
        CancellationSignal createCancellationSignal = new CancellationSignal();
        MessageQueryCallable messageQueryCallable = new MessageQueryCallable(this, _statement, 6);
        return U2.b_2.x(this.database, createCancellationSignal, messageQueryCallable, continuation);
    }

    @Override
    public Flow observeMessagesByConversation(final String conversationId) {
        // Uses the same SQL as deleteByConversationId but returns a Flow; the id is bound once
        // here, when the Flow is created, not each time it is collected.
        androidx.room.RoomSQLiteQuery _statement = f2.B_2.b(1, "SELECT * FROM messages WHERE conversationId = ? ORDER BY timestamp ASC");
        if (conversationId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, conversationId);
        }
        return U2.b_2.q(this.database, false, new String[]{"messages"}, new MessageQueryCallable(this, _statement, 0));
    }

    @Override
    public Flow observeAllMessages() {
        androidx.room.RoomSQLiteQuery _statement = f2.B_2.b(1, "SELECT * FROM messages WHERE attachments IS NOT NULL ORDER BY timestamp DESC LIMIT ?");
        // The limit is fixed at 300 and bound here, so the Flow carries at most the 300 newest
        // messages that have attachments.
        _statement.bindLong(1, 300);
        return U2.b_2.q(this.database, false, new String[]{"messages"}, new MessageQueryCallable(this, _statement, 9));
    }

    @Override
    public Object deleteMessageById(long id, Continuation continuation) {
        // Selects the rows with this id and removes nothing.
        androidx.room.RoomSQLiteQuery acquire = f2.B_2.b(1, "SELECT * FROM messages WHERE id = ?");
        acquire.bindLong(1, id);
        CancellationSignal createCancellationSignal = new CancellationSignal();
        MessageQueryCallable messageQueryCallable = new MessageQueryCallable(this, acquire, 3);
        return U2.b_2.x(this.database, createCancellationSignal, messageQueryCallable, continuation);
    }

    @Override
    public Object getCloudIdsByConversation(final String conversationId, Continuation continuation) {
        // Returns whole rows, not ids: the messages of the conversation that still have no
        // cloudId, ordered by timestamp with id breaking ties.
        androidx.room.RoomSQLiteQuery _statement = f2.B_2.b(1, "SELECT * FROM messages WHERE conversationId = ? AND cloudId IS NULL ORDER BY timestamp ASC, id ASC");
        if (conversationId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, conversationId);
        }
        CancellationSignal createCancellationSignal = new CancellationSignal();
        MessageQueryCallable messageQueryCallable = new MessageQueryCallable(this, _statement, 5);
        return U2.b_2.x(this.database, createCancellationSignal, messageQueryCallable, continuation);
    }

    @Override
    public Object getMessagesByIds(List list, Continuation continuation) {
        StringBuilder sb = ai.onnxruntime.a_2.t("SELECT * FROM messages WHERE id IN (");
        // The SQL grows with the list: size goes to T4.y_2.H and serves as the argument count, and
        // then the elements are bound at positions 1 to size in list order, so [4, 9] binds 4 at 1
        // and 9 at 2.
        int size = list.size();
        T4.y_2.H(size, sb);
        sb.append(")");
        androidx.room.RoomSQLiteQuery acquire = f2.B_2.b(size, sb.toString());
        int i = 1;
        // Each element is cast to Long while the loop runs, so an element of another type throws
        // ClassCastException here.
        for (Long l : (List<Long>) list) {
            if (l == null) {
                // A null element binds NULL, and IN never matches NULL, so that position finds
                // nothing.
                acquire.bindNull(i);
            } else {
                acquire.bindLong(i, l.longValue());
            }
            i++;
        }
        CancellationSignal createCancellationSignal = new CancellationSignal();
        MessageQueryCallable messageQueryCallable = new MessageQueryCallable(this, acquire, 7);
        return U2.b_2.x(this.database, createCancellationSignal, messageQueryCallable, continuation);
    }

    @Override
    public Object getLatestMessage(String conversationId, Continuation continuation) {
        // There is no ORDER BY, so SQLite decides the order of the returned cloudId values.
        androidx.room.RoomSQLiteQuery acquire = f2.B_2.b(1, "SELECT cloudId FROM messages WHERE conversationId = ? AND cloudId IS NOT NULL");
        if (conversationId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, conversationId);
        }
        CancellationSignal createCancellationSignal = new CancellationSignal();
        MessageQueryCallable messageQueryCallable = new MessageQueryCallable(this, acquire, 4);
        return U2.b_2.x(this.database, createCancellationSignal, messageQueryCallable, continuation);
    }
}
