/*
 * Implements the conversation data-access calls on top of a Room database. Each read builds a
 * parameterised RoomSQLiteQuery, binds every argument, and hands it to a U2.b_2 helper together
 * with a ConversationQueryCallable. Writes wrap their arguments in small task objects passed to
 * U2.b_2.y along with the caller's Continuation. Each ConversationQueryCallable carries an index
 * that picks its row mapping, so the index passed here must match the query text built beside it.
 * Methods returning Object take a Continuation in the Kotlin suspend-function shape, while the
 * Flow-returning ones also pass the names of the tables their SQL reads.
 */
package app.chat;

import android.os.CancellationSignal;

import com.ixrovio.rai.data.local.ChatDatabase_Impl;
import com.ixrovio.rai.data.models.ConversationEntity;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Every field is final and built once in the constructor from the same database, so one instance
 * serves all calls.
 */
@SuppressWarnings("unchecked")
public final class ConversationDao_Impl implements EmailVectorDao {
  /**
   * The database every query and write task in this class runs against; ConversationQueryCallable
   * reads it back through dao.database.
   */
  public final ChatDatabase_Impl database;

  public final InsertAdapter insertionAdapter;

  /**
   * The SqlStatements fields each wrap the database with a distinct index from 0 to 10, and the
   * field names do not follow index order: statement0 holds index 0, but updateAdapter holds index
   * 4.
   */
  public final SqlStatements updateAdapter;

  public final SqlStatements statement5;

  public final SqlStatements statement6;

  public final SqlStatements statement7;

  public final SqlStatements statement8;

  public final SqlStatements statement9;

  public final SqlStatements statement10;

  public final SqlStatements statement0;

  public final SqlStatements statement1;

  public final SqlStatements statement2;

  public final SqlStatements statement3;

  /**
   * No helper is created lazily; later calls build only a fresh query, callable or task object of
   * their own.
   */
  public ConversationDao_Impl(final ChatDatabase_Impl database) {
    this.database = database;
    this.insertionAdapter = new InsertAdapter(database, 0);
    new SearchEmailsContinuation(database, 0);
    this.updateAdapter = new SqlStatements(database, 4);
    this.statement5 = new SqlStatements(database, 5);
    this.statement6 = new SqlStatements(database, 6);
    this.statement7 = new SqlStatements(database, 7);
    this.statement8 = new SqlStatements(database, 8);
    this.statement9 = new SqlStatements(database, 9);
    this.statement10 = new SqlStatements(database, 10);
    this.statement0 = new SqlStatements(database, 0);
    this.statement1 = new SqlStatements(database, 1);
    this.statement2 = new SqlStatements(database, 2);
    this.statement3 = new SqlStatements(database, 3);
  }

  @Override
  public Object getConversation(final String id,
      final Continuation $completion) {
    // The 1 passed with the SQL equals its number of ? placeholders; keep the two in step when
    // editing the query.
    final androidx.room.RoomSQLiteQuery _statement = f2.B_2.b(1, "SELECT * FROM conversations WHERE id = ?");
    int _argIndex = 1;
    // A null id binds SQL NULL, and id = NULL is never true, so a null id finds no row and the
    // result is null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Each call gets its own CancellationSignal, handed to the one-shot runner together with the
    // Continuation.
    final CancellationSignal _cancellationSignal2 = new CancellationSignal();
    // Index 2 selects the single-entity mapping, which returns null when no row matches and
    // releases the statement afterwards.
    return U2.b_2.x(database, _cancellationSignal2,
            new ConversationQueryCallable(this, _statement, 2), $completion);
  }

  @Override
  public Object findConversation(final String cloudConvId,
      final Continuation $completion) {
    // LIMIT 1 keeps at most one row even if several conversations share a cloudId; a null
    // cloudConvId matches nothing, because cloudId = NULL is never true.
    final androidx.room.RoomSQLiteQuery _statement = f2.B_2.b(1, "SELECT * FROM conversations WHERE cloudId = ? LIMIT 1");
    int _argIndex = 1;
    if (cloudConvId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cloudConvId);
    }
    final CancellationSignal _cancellationSignal2 = new CancellationSignal();
    // Index 5 uses the same single-row mapping as getConversation.
    return U2.b_2.x(database, _cancellationSignal2,
            new ConversationQueryCallable(this, _statement, 5), $completion);
  }

  @Override
  public Flow<List<ConversationEntity>> searchConversations(final String query) {
    // The LEFT JOIN yields one row per message, so DISTINCT folds a conversation matched in
    // several messages back to one row, and conversations with no messages can still match by
    // title. The ranking is: exact case-insensitive title 0, title prefix 1, title containing the
    // text 2, and matched only in message content 3. Ties go to the newest updatedAt. For "cat",
    // the title "Cat" ranks 0, "Category" 1 and "My cat" 2, while "Dogs" with a message "cat food"
    // ranks 3. A % or _ in the query acts as a LIKE wildcard, since it is not escaped.
    final androidx.room.RoomSQLiteQuery _statement = f2.B_2.b(5, "\n"
            + "        SELECT DISTINCT c.* FROM conversations c\n"
            + "        LEFT JOIN messages m ON c.id = m.conversationId\n"
            + "        WHERE c.title LIKE '%' || ? || '%'\n"
            + "           OR m.content LIKE '%' || ? || '%'\n"
            + "        ORDER BY\n"
            + "            CASE\n"
            + "                WHEN LOWER(c.title) = LOWER(?) THEN 0\n"
            + "                WHEN LOWER(c.title) LIKE LOWER(?) || '%' THEN 1\n"
            + "                WHEN c.title LIKE '%' || ? || '%' THEN 2\n"
            + "                ELSE 3\n"
            + "            END,\n"
            + "            c.updatedAt DESC\n"
            + "    ");
    // All five placeholders get the same query string, and binding slots 1 to 5 in order matches
    // the five ? from top to bottom. A null query binds NULL everywhere, and no LIKE with NULL is
    // true, so the result is empty.
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 4;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 5;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // Both tables are listed because the SQL reads messages as well as conversations, so a table
    // added to the query belongs in this array too. Index 1 maps the full entity list and leaves
    // the statement for finalize.
    return U2.b_2.q(database, false, new String[] {"conversations", "messages"},
        new ConversationQueryCallable(this, _statement, 1));
  }

  @Override
  public Object getAll(
      final Continuation $completion) {
    // This is the same SQL as observeAll, but run once; index 6 releases the statement after the
    // read.
    final androidx.room.RoomSQLiteQuery _statement = f2.B_2.b(0, "SELECT * FROM conversations ORDER BY updatedAt DESC");
    final CancellationSignal _cancellationSignal2 = new CancellationSignal();
    return U2.b_2.x(database, _cancellationSignal2,
            new ConversationQueryCallable(this, _statement, 6), $completion);
  }

  @Override
  public Flow<List<ConversationEntity>> observeAll() {
    final androidx.room.RoomSQLiteQuery _statement = f2.B_2.b(0, "SELECT * FROM conversations ORDER BY updatedAt DESC");
    // Index 0 maps the same full list as getAll but keeps the statement alive for repeated runs.
    return U2.b_2.q(database, false, new String[] {"conversations"},
        new ConversationQueryCallable(this, _statement, 0));
  }

  @Override
  public Flow<String> observeConversation(final String id) {
    // Only the title column is selected, and index 3 reads it by position 0, so adding a column
    // before title here would change what is emitted.
    final androidx.room.RoomSQLiteQuery _statement = f2.B_2.b(1, "SELECT title FROM conversations WHERE id = ?");
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return U2.b_2.q(database, false, new String[] {"conversations"},
        new ConversationQueryCallable(this, _statement, 3));
  }

  @Override
  public Object updateTitle(final String id, final String title,
      final Continuation $completion) {
    // updateTitle and setProjectId share ConversationIdPairUpdate. The second value goes before
    // the id, and the last argument (0 here, 1 in setProjectId) is all that tells the two apart.
    return U2.b_2.y(database, new ConversationIdPairUpdate(this, title, id, 0), $completion);
  }

  @Override
  public Object setCloudId(final String id, final String cloudId,
      final Long cloudUpdatedAt, final Continuation $completion) {
    // The argument order differs from the method's own: cloudId and cloudUpdatedAt come first and
    // id comes last.
    return U2.b_2.y(database, new TitleTimestampUpdate(this, cloudId, cloudUpdatedAt, id), $completion);
  }

  @Override
  public Object insertConversation(final ConversationEntity conversation,
      final Continuation $completion) {
    // DaoTask serves both insertConversation and deleteConversation. Its first argument is 0 here
    // with an entity and 1 there with an id.
    return U2.b_2.y(database, new DaoTask(0, this, conversation), $completion);
  }

  @Override
  public Object updatePinnedState(final String id, final boolean isPinned,
      final Long lastInteracted, final Continuation $completion) {
    // As in the other update tasks, the id is passed last, after the flag and timestamp.
    return U2.b_2.y(database, new FlagTimestampUpdate(this, isPinned, lastInteracted, id), $completion);
  }

  @Override
  public Object updateSyncState(final String id, final long timestamp,
      final Long cloudUpdatedAt, final int messageCount,
      final Continuation $completion) {
    // timestamp is a primitive long while cloudUpdatedAt is a nullable Long, so only the latter
    // can carry null into the task.
    return U2.b_2.y(database, new MessageCountUpdate(this, timestamp, cloudUpdatedAt, messageCount, id), $completion);
  }

  @Override
  public Object setArchivedAt(final String id, final Long projectId,
      final Continuation $completion) {
    return U2.b_2.y(database, new StatementBatchTask(0, this, id, projectId), $completion);
  }

  @Override
  public Object updateTimestamp(final long time, final String id,
      final Continuation $completion) {
    // time comes before id here, matching this method's own parameter order, unlike the other
    // update methods, which take id first.
    return U2.b_2.y(database, new TimeUpdateCallable(this, time, id, 0), $completion);
  }

  @Override
  public Object getTemporaryIds(final Continuation $completion) {
    // The temporary column is compared as an integer, and index 4 reads only column 0 into a list
    // of strings.
    final androidx.room.RoomSQLiteQuery _statement = f2.B_2.b(0, "SELECT id FROM conversations WHERE temporary = 1");
    final CancellationSignal _cancellationSignal2 = new CancellationSignal();
    return U2.b_2.x(database, _cancellationSignal2,
            new ConversationQueryCallable(this, _statement, 4), $completion);
  }

  @Override
  public Object updateFlag(final String id, final boolean temporary,
      final Continuation $completion) {
    return U2.b_2.y(database, new ConversationFlagUpdate(this, temporary, id), $completion);
  }

  @Override
  public Object getSyncedConversations(final Continuation $completion) {
    // Index 7 falls to the default mapping in ConversationQueryCallable, so any index above 6
    // would run this same full-list mapping.
    final androidx.room.RoomSQLiteQuery _statement = f2.B_2.b(0, "SELECT * FROM conversations WHERE cloudId IS NOT NULL");
    final CancellationSignal _cancellationSignal2 = new CancellationSignal();
    return U2.b_2.x(database, _cancellationSignal2,
            new ConversationQueryCallable(this, _statement, 7), $completion);
  }

  @Override
  public Object updateFromCloud(final String id, final String title,
      final long createdAt, final long updatedAt, final String projectId,
      final Continuation $completion) {
    // Values go in as title, createdAt, updatedAt, projectId and then id, reordering the method's
    // id-first signature.
    return U2.b_2.y(database, new UpsertCallable(this, title, createdAt, updatedAt, projectId, id), $completion);
  }

  @Override
  public Object setProjectId(final String id, final String cloudId,
      final Continuation $completion) {
    // This passes cloudId where updateTitle passes title; selector 1 distinguishes it in the
    // shared task.
    return U2.b_2.y(database, new ConversationIdPairUpdate(this, cloudId, id, 1), $completion);
  }

  @Override
  public Object deleteConversation(final String id,
      final Continuation $completion) {
    // Only the id is handed to DaoTask, with selector 1.
    return U2.b_2.y(database, new DaoTask(1, this, id), $completion);
  }

  @Override
  public Object deleteAllConversations(final Continuation $completion) {
    // DbWriteTask gets nothing besides this DAO and index 0, since deleting everything needs no
    // arguments.
    return U2.b_2.y(database, new DbWriteTask(this, 0), $completion);
  }
}
