/*
 * Runs one of eight fixed read queries and turns the cursor into the value its DAO method returns:
 * a list of ConversationEntity, one entity or null, one string, or a list of strings.
 * ConversationDao_Impl builds and binds the statement, picks the index and passes both here.
 * Indexes 0 to 6 each match one DAO method, and any other value takes the default full-list
 * mapping used by getSyncedConversations. Each case opens a cursor on dao.database and closes it
 * in a finally block, so the cursor is closed even if mapping throws. Indexes 2, 4, 5, 6 and the
 * default release the statement inside call.
 */
package app.chat;

import android.database.Cursor;

import com.ixrovio.rai.data.models.ConversationEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ConversationQueryCallable implements Callable {
  /**
   * Selects the mapping in call and whether finalize releases the statement. The DAO passes 0 for
   * observeAll, 1 searchConversations, 2 getConversation, 3 observeConversation, 4
   * getTemporaryIds, 5 findConversation, 6 getAll and 7 getSyncedConversations.
   */
  public final int queryIndex;
      /**
       * Only its database field is read, as the connection every cursor is opened on.
       */
      public final ConversationDao_Impl dao;
      /**
       * Arrives already bound by the DAO; call only reads it and never rebinds an argument.
       */
      public final androidx.room.RoomSQLiteQuery statement;
      public ConversationQueryCallable(final ConversationDao_Impl dao,
          final androidx.room.RoomSQLiteQuery statement, final int queryIndex) {
        this.queryIndex = queryIndex;
        this.dao = dao;
        this.statement = statement;
      }
      /**
       * Returns Object, so each DAO caller relies on its index producing the type it expects; an
       * index paired with the wrong query would hand back a list where one entity is expected.
       */
      @Override
      public Object call() {
        // Each index is one DAO query; observed (Flow) queries keep their statement until finalize
        switch (queryIndex) {
          // This is observeAll. Every row is mapped to a ConversationEntity in the updatedAt DESC
          // order the SQL gives, and an empty table yields an empty list, not null.
          case 0: {
            final Cursor _cursor = U0.b_2.M(dao.database, statement, false);
            final List<ConversationEntity> _result;
            try {
              // These lookups run once per call, before the loop, and the resulting ints are
              // reused for every row. Each of the twelve names must match a column the SQL
              // returns.
              final int _cursorIndexOfId = T5.e_2.C(_cursor, "id");
              final int _cursorIndexOfTitle = T5.e_2.C(_cursor, "title");
              final int _cursorIndexOfCreatedAt = T5.e_2.C(_cursor, "createdAt");
              final int _cursorIndexOfUpdatedAt = T5.e_2.C(_cursor, "updatedAt");
              final int _cursorIndexOfMessageCount = T5.e_2.C(_cursor, "messageCount");
              final int _cursorIndexOfCloudId = T5.e_2.C(_cursor, "cloudId");
              final int _cursorIndexOfCloudSyncedAt = T5.e_2.C(_cursor, "cloudSyncedAt");
              final int _cursorIndexOfCloudUpdatedAt = T5.e_2.C(_cursor, "cloudUpdatedAt");
              final int _cursorIndexOfProjectId = T5.e_2.C(_cursor, "projectId");
              final int _cursorIndexOfIsPinned = T5.e_2.C(_cursor, "isPinned");
              final int _cursorIndexOfArchivedAt = T5.e_2.C(_cursor, "archivedAt");
              final int _cursorIndexOfTemporary = T5.e_2.C(_cursor, "temporary");
              // getCount only sizes the list up front; rows are still added one at a time as
              // moveToNext advances from before the first row.
              _result = new ArrayList<ConversationEntity>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                final ConversationEntity _item;
                final String _tmpId;
                // Text and nullable Long columns check isNull first, so SQL NULL becomes Java
                // null.
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                  _tmpTitle = null;
                } else {
                  _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                // createdAt, updatedAt and messageCount are read straight into primitives with no
                // isNull check, since their Java types cannot hold null.
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                final long _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                final int _tmpMessageCount;
                _tmpMessageCount = _cursor.getInt(_cursorIndexOfMessageCount);
                final String _tmpCloudId;
                if (_cursor.isNull(_cursorIndexOfCloudId)) {
                  _tmpCloudId = null;
                } else {
                  _tmpCloudId = _cursor.getString(_cursorIndexOfCloudId);
                }
                // cloudSyncedAt, cloudUpdatedAt and archivedAt are boxed Long, so each keeps NULL
                // apart from 0.
                final Long _tmpCloudSyncedAt;
                if (_cursor.isNull(_cursorIndexOfCloudSyncedAt)) {
                  _tmpCloudSyncedAt = null;
                } else {
                  _tmpCloudSyncedAt = _cursor.getLong(_cursorIndexOfCloudSyncedAt);
                }
                final Long _tmpCloudUpdatedAt;
                if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
                  _tmpCloudUpdatedAt = null;
                } else {
                  _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
                }
                final String _tmpProjectId;
                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                  _tmpProjectId = null;
                } else {
                  _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                }
                // Booleans are stored as integers and any nonzero value reads as true, not only 1:
                // 2 gives true and 0 gives false.
                final boolean _tmpIsPinned;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsPinned);
                _tmpIsPinned = _tmp != 0;
                final Long _tmpArchivedAt;
                if (_cursor.isNull(_cursorIndexOfArchivedAt)) {
                  _tmpArchivedAt = null;
                } else {
                  _tmpArchivedAt = _cursor.getLong(_cursorIndexOfArchivedAt);
                }
                final boolean _tmpTemporary;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfTemporary);
                _tmpTemporary = _tmp_1 != 0;
                // The constructor takes the twelve values in the same order as the column lookups
                // above. Reordering either side silently swaps fields of the same type, such as
                // createdAt and updatedAt or cloudSyncedAt and archivedAt.
                _item = new ConversationEntity(_tmpId,_tmpTitle,_tmpCreatedAt,_tmpUpdatedAt,_tmpMessageCount,_tmpCloudId,_tmpCloudSyncedAt,_tmpCloudUpdatedAt,_tmpProjectId,_tmpIsPinned,_tmpArchivedAt,_tmpTemporary);
                _result.add(_item);
              }
            } finally {
              // This case closes only the cursor and does not release the statement.
              _cursor.close();
            }
            return _result;
          }
          // This is searchConversations, with the same mapping as case 0. Row order comes from the
          // CASE ranking in the SQL and is kept exactly as read.
          case 1: {
            final Cursor _cursor = U0.b_2.M(dao.database, statement, false);
            final List<ConversationEntity> _result;
            try {
              final int _cursorIndexOfId = T5.e_2.C(_cursor, "id");
              final int _cursorIndexOfTitle = T5.e_2.C(_cursor, "title");
              final int _cursorIndexOfCreatedAt = T5.e_2.C(_cursor, "createdAt");
              final int _cursorIndexOfUpdatedAt = T5.e_2.C(_cursor, "updatedAt");
              final int _cursorIndexOfMessageCount = T5.e_2.C(_cursor, "messageCount");
              final int _cursorIndexOfCloudId = T5.e_2.C(_cursor, "cloudId");
              final int _cursorIndexOfCloudSyncedAt = T5.e_2.C(_cursor, "cloudSyncedAt");
              final int _cursorIndexOfCloudUpdatedAt = T5.e_2.C(_cursor, "cloudUpdatedAt");
              final int _cursorIndexOfProjectId = T5.e_2.C(_cursor, "projectId");
              final int _cursorIndexOfIsPinned = T5.e_2.C(_cursor, "isPinned");
              final int _cursorIndexOfArchivedAt = T5.e_2.C(_cursor, "archivedAt");
              final int _cursorIndexOfTemporary = T5.e_2.C(_cursor, "temporary");
              // Because the SQL uses DISTINCT, each conversation appears once in this list even
              // when several of its messages matched.
              _result = new ArrayList<ConversationEntity>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                final ConversationEntity _item;
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                  _tmpTitle = null;
                } else {
                  _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                final long _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                final int _tmpMessageCount;
                _tmpMessageCount = _cursor.getInt(_cursorIndexOfMessageCount);
                final String _tmpCloudId;
                if (_cursor.isNull(_cursorIndexOfCloudId)) {
                  _tmpCloudId = null;
                } else {
                  _tmpCloudId = _cursor.getString(_cursorIndexOfCloudId);
                }
                final Long _tmpCloudSyncedAt;
                if (_cursor.isNull(_cursorIndexOfCloudSyncedAt)) {
                  _tmpCloudSyncedAt = null;
                } else {
                  _tmpCloudSyncedAt = _cursor.getLong(_cursorIndexOfCloudSyncedAt);
                }
                final Long _tmpCloudUpdatedAt;
                if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
                  _tmpCloudUpdatedAt = null;
                } else {
                  _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
                }
                final String _tmpProjectId;
                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                  _tmpProjectId = null;
                } else {
                  _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                }
                final boolean _tmpIsPinned;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsPinned);
                _tmpIsPinned = _tmp != 0;
                final Long _tmpArchivedAt;
                if (_cursor.isNull(_cursorIndexOfArchivedAt)) {
                  _tmpArchivedAt = null;
                } else {
                  _tmpArchivedAt = _cursor.getLong(_cursorIndexOfArchivedAt);
                }
                final boolean _tmpTemporary;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfTemporary);
                _tmpTemporary = _tmp_1 != 0;
                // Same field order as the constructor call in case 0.
                _item = new ConversationEntity(_tmpId,_tmpTitle,_tmpCreatedAt,_tmpUpdatedAt,_tmpMessageCount,_tmpCloudId,_tmpCloudSyncedAt,_tmpCloudUpdatedAt,_tmpProjectId,_tmpIsPinned,_tmpArchivedAt,_tmpTemporary);
                _result.add(_item);
              }
            } finally {
              // As in case 0, the statement is not released here, because this index backs a Flow.
              _cursor.close();
            }
            return _result;
          }
          // This is getConversation, which returns one entity or null instead of a list.
          case 2: {
            final ConversationEntity _result;
            final Cursor _cursor = U0.b_2.M(dao.database, statement, false);
            try {
              // These are the same twelve name lookups as in the list cases, done even though at
              // most one row is read.
              final int _cursorIndexOfId = T5.e_2.C(_cursor, "id");
              final int _cursorIndexOfTitle = T5.e_2.C(_cursor, "title");
              final int _cursorIndexOfCreatedAt = T5.e_2.C(_cursor, "createdAt");
              final int _cursorIndexOfUpdatedAt = T5.e_2.C(_cursor, "updatedAt");
              final int _cursorIndexOfMessageCount = T5.e_2.C(_cursor, "messageCount");
              final int _cursorIndexOfCloudId = T5.e_2.C(_cursor, "cloudId");
              final int _cursorIndexOfCloudSyncedAt = T5.e_2.C(_cursor, "cloudSyncedAt");
              final int _cursorIndexOfCloudUpdatedAt = T5.e_2.C(_cursor, "cloudUpdatedAt");
              final int _cursorIndexOfProjectId = T5.e_2.C(_cursor, "projectId");
              final int _cursorIndexOfIsPinned = T5.e_2.C(_cursor, "isPinned");
              final int _cursorIndexOfArchivedAt = T5.e_2.C(_cursor, "archivedAt");
              final int _cursorIndexOfTemporary = T5.e_2.C(_cursor, "temporary");
              // moveToFirst is false on an empty result, which sends control to the null branch;
              // if more than one row came back, only the first is mapped.
              if (_cursor.moveToFirst()) {
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                  _tmpTitle = null;
                } else {
                  _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                final long _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                final int _tmpMessageCount;
                _tmpMessageCount = _cursor.getInt(_cursorIndexOfMessageCount);
                final String _tmpCloudId;
                if (_cursor.isNull(_cursorIndexOfCloudId)) {
                  _tmpCloudId = null;
                } else {
                  _tmpCloudId = _cursor.getString(_cursorIndexOfCloudId);
                }
                final Long _tmpCloudSyncedAt;
                if (_cursor.isNull(_cursorIndexOfCloudSyncedAt)) {
                  _tmpCloudSyncedAt = null;
                } else {
                  _tmpCloudSyncedAt = _cursor.getLong(_cursorIndexOfCloudSyncedAt);
                }
                final Long _tmpCloudUpdatedAt;
                if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
                  _tmpCloudUpdatedAt = null;
                } else {
                  _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
                }
                final String _tmpProjectId;
                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                  _tmpProjectId = null;
                } else {
                  _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                }
                final boolean _tmpIsPinned;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsPinned);
                _tmpIsPinned = _tmp != 0;
                final Long _tmpArchivedAt;
                if (_cursor.isNull(_cursorIndexOfArchivedAt)) {
                  _tmpArchivedAt = null;
                } else {
                  _tmpArchivedAt = _cursor.getLong(_cursorIndexOfArchivedAt);
                }
                final boolean _tmpTemporary;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfTemporary);
                _tmpTemporary = _tmp_1 != 0;
                // Built from the first row only.
                _result = new ConversationEntity(_tmpId,_tmpTitle,_tmpCreatedAt,_tmpUpdatedAt,_tmpMessageCount,_tmpCloudId,_tmpCloudSyncedAt,_tmpCloudUpdatedAt,_tmpProjectId,_tmpIsPinned,_tmpArchivedAt,_tmpTemporary);
              } else {
                // Any missing row leads here, including the one a null id produces in the DAO.
                _result = null;
              }
            } finally {
              _cursor.close();
              // The statement is released after the cursor closes, inside finally, so it is freed
              // on success, on an empty result and when mapping throws. This instance must not run
              // its query again afterwards.
              statement.release();
            }
            return _result;
          }
          // This is observeConversation. It reads the title by position 0 rather than by name,
          // because the SQL selects that single column.
          case 3: {
            final String _result;
            final Cursor _cursor = U0.b_2.M(dao.database, statement, false);
            try {
              // An empty result and a NULL title both produce null, so a subscriber cannot tell a
              // missing conversation from an untitled one.
              if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                  _result = null;
                } else {
                  _result = _cursor.getString(0);
                }
              } else {
                _result = null;
              }
            } finally {
              // The statement is kept for later runs, and finalize releases it for index 3.
              _cursor.close();
            }
            return _result;
          }
          // This is getTemporaryIds, which collects column 0 of every row as a string.
          case 4: {
            final Cursor _cursor = U0.b_2.M(dao.database, statement, false);
            final List<String> _result;
            try {
              _result = new ArrayList<String>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                final String _item;
                // A NULL id is added as a null element rather than skipped, so the list size
                // always equals the row count.
                if (_cursor.isNull(0)) {
                  _item = null;
                } else {
                  _item = _cursor.getString(0);
                }
                _result.add(_item);
              }
            } finally {
              _cursor.close();
              // Released here because this one-shot read runs once.
              statement.release();
            }
            return _result;
          }
          // This is findConversation, with the same single-entity mapping as case 2. The LIMIT 1
          // in its SQL means at most one row reaches moveToFirst.
          case 5: {
            final ConversationEntity _result;
            final Cursor _cursor = U0.b_2.M(dao.database, statement, false);
            try {
              final int _cursorIndexOfId = T5.e_2.C(_cursor, "id");
              final int _cursorIndexOfTitle = T5.e_2.C(_cursor, "title");
              final int _cursorIndexOfCreatedAt = T5.e_2.C(_cursor, "createdAt");
              final int _cursorIndexOfUpdatedAt = T5.e_2.C(_cursor, "updatedAt");
              final int _cursorIndexOfMessageCount = T5.e_2.C(_cursor, "messageCount");
              final int _cursorIndexOfCloudId = T5.e_2.C(_cursor, "cloudId");
              final int _cursorIndexOfCloudSyncedAt = T5.e_2.C(_cursor, "cloudSyncedAt");
              final int _cursorIndexOfCloudUpdatedAt = T5.e_2.C(_cursor, "cloudUpdatedAt");
              final int _cursorIndexOfProjectId = T5.e_2.C(_cursor, "projectId");
              final int _cursorIndexOfIsPinned = T5.e_2.C(_cursor, "isPinned");
              final int _cursorIndexOfArchivedAt = T5.e_2.C(_cursor, "archivedAt");
              final int _cursorIndexOfTemporary = T5.e_2.C(_cursor, "temporary");
              if (_cursor.moveToFirst()) {
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                  _tmpTitle = null;
                } else {
                  _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                final long _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                final int _tmpMessageCount;
                _tmpMessageCount = _cursor.getInt(_cursorIndexOfMessageCount);
                final String _tmpCloudId;
                if (_cursor.isNull(_cursorIndexOfCloudId)) {
                  _tmpCloudId = null;
                } else {
                  _tmpCloudId = _cursor.getString(_cursorIndexOfCloudId);
                }
                final Long _tmpCloudSyncedAt;
                if (_cursor.isNull(_cursorIndexOfCloudSyncedAt)) {
                  _tmpCloudSyncedAt = null;
                } else {
                  _tmpCloudSyncedAt = _cursor.getLong(_cursorIndexOfCloudSyncedAt);
                }
                final Long _tmpCloudUpdatedAt;
                if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
                  _tmpCloudUpdatedAt = null;
                } else {
                  _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
                }
                final String _tmpProjectId;
                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                  _tmpProjectId = null;
                } else {
                  _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                }
                final boolean _tmpIsPinned;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsPinned);
                _tmpIsPinned = _tmp != 0;
                final Long _tmpArchivedAt;
                if (_cursor.isNull(_cursorIndexOfArchivedAt)) {
                  _tmpArchivedAt = null;
                } else {
                  _tmpArchivedAt = _cursor.getLong(_cursorIndexOfArchivedAt);
                }
                final boolean _tmpTemporary;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfTemporary);
                _tmpTemporary = _tmp_1 != 0;
                // Built only when moveToFirst found a row.
                _result = new ConversationEntity(_tmpId,_tmpTitle,_tmpCreatedAt,_tmpUpdatedAt,_tmpMessageCount,_tmpCloudId,_tmpCloudSyncedAt,_tmpCloudUpdatedAt,_tmpProjectId,_tmpIsPinned,_tmpArchivedAt,_tmpTemporary);
              } else {
                _result = null;
              }
            } finally {
              _cursor.close();
              // Released in finally, as in case 2, so every exit path frees it.
              statement.release();
            }
            return _result;
          }
          // This is getAll, with the same list mapping as case 0 but as a one-shot read, so the
          // statement is released when the cursor closes.
          case 6: {
            final Cursor _cursor = U0.b_2.M(dao.database, statement, false);
            final List<ConversationEntity> _result;
            try {
              final int _cursorIndexOfId = T5.e_2.C(_cursor, "id");
              final int _cursorIndexOfTitle = T5.e_2.C(_cursor, "title");
              final int _cursorIndexOfCreatedAt = T5.e_2.C(_cursor, "createdAt");
              final int _cursorIndexOfUpdatedAt = T5.e_2.C(_cursor, "updatedAt");
              final int _cursorIndexOfMessageCount = T5.e_2.C(_cursor, "messageCount");
              final int _cursorIndexOfCloudId = T5.e_2.C(_cursor, "cloudId");
              final int _cursorIndexOfCloudSyncedAt = T5.e_2.C(_cursor, "cloudSyncedAt");
              final int _cursorIndexOfCloudUpdatedAt = T5.e_2.C(_cursor, "cloudUpdatedAt");
              final int _cursorIndexOfProjectId = T5.e_2.C(_cursor, "projectId");
              final int _cursorIndexOfIsPinned = T5.e_2.C(_cursor, "isPinned");
              final int _cursorIndexOfArchivedAt = T5.e_2.C(_cursor, "archivedAt");
              final int _cursorIndexOfTemporary = T5.e_2.C(_cursor, "temporary");
              // A conversations table with no rows still returns an empty ArrayList, so callers
              // need no null check.
              _result = new ArrayList<ConversationEntity>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                final ConversationEntity _item;
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                  _tmpTitle = null;
                } else {
                  _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                final long _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                final int _tmpMessageCount;
                _tmpMessageCount = _cursor.getInt(_cursorIndexOfMessageCount);
                final String _tmpCloudId;
                if (_cursor.isNull(_cursorIndexOfCloudId)) {
                  _tmpCloudId = null;
                } else {
                  _tmpCloudId = _cursor.getString(_cursorIndexOfCloudId);
                }
                final Long _tmpCloudSyncedAt;
                if (_cursor.isNull(_cursorIndexOfCloudSyncedAt)) {
                  _tmpCloudSyncedAt = null;
                } else {
                  _tmpCloudSyncedAt = _cursor.getLong(_cursorIndexOfCloudSyncedAt);
                }
                final Long _tmpCloudUpdatedAt;
                if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
                  _tmpCloudUpdatedAt = null;
                } else {
                  _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
                }
                final String _tmpProjectId;
                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                  _tmpProjectId = null;
                } else {
                  _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                }
                final boolean _tmpIsPinned;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsPinned);
                _tmpIsPinned = _tmp != 0;
                final Long _tmpArchivedAt;
                if (_cursor.isNull(_cursorIndexOfArchivedAt)) {
                  _tmpArchivedAt = null;
                } else {
                  _tmpArchivedAt = _cursor.getLong(_cursorIndexOfArchivedAt);
                }
                final boolean _tmpTemporary;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfTemporary);
                _tmpTemporary = _tmp_1 != 0;
                _item = new ConversationEntity(_tmpId,_tmpTitle,_tmpCreatedAt,_tmpUpdatedAt,_tmpMessageCount,_tmpCloudId,_tmpCloudSyncedAt,_tmpCloudUpdatedAt,_tmpProjectId,_tmpIsPinned,_tmpArchivedAt,_tmpTemporary);
                _result.add(_item);
              }
            } finally {
              _cursor.close();
              // Released here, unlike in case 0, which runs the same SQL for observeAll.
              statement.release();
            }
            return _result;
          }
          // getSyncedConversations passes 7 and lands here; any index not listed above also runs
          // this full-list mapping and releases the statement.
          default: {
            final Cursor _cursor = U0.b_2.M(dao.database, statement, false);
            final List<ConversationEntity> _result;
            try {
              final int _cursorIndexOfId = T5.e_2.C(_cursor, "id");
              final int _cursorIndexOfTitle = T5.e_2.C(_cursor, "title");
              final int _cursorIndexOfCreatedAt = T5.e_2.C(_cursor, "createdAt");
              final int _cursorIndexOfUpdatedAt = T5.e_2.C(_cursor, "updatedAt");
              final int _cursorIndexOfMessageCount = T5.e_2.C(_cursor, "messageCount");
              final int _cursorIndexOfCloudId = T5.e_2.C(_cursor, "cloudId");
              final int _cursorIndexOfCloudSyncedAt = T5.e_2.C(_cursor, "cloudSyncedAt");
              final int _cursorIndexOfCloudUpdatedAt = T5.e_2.C(_cursor, "cloudUpdatedAt");
              final int _cursorIndexOfProjectId = T5.e_2.C(_cursor, "projectId");
              final int _cursorIndexOfIsPinned = T5.e_2.C(_cursor, "isPinned");
              final int _cursorIndexOfArchivedAt = T5.e_2.C(_cursor, "archivedAt");
              final int _cursorIndexOfTemporary = T5.e_2.C(_cursor, "temporary");
              _result = new ArrayList<ConversationEntity>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                final ConversationEntity _item;
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                  _tmpTitle = null;
                } else {
                  _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                final long _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                final int _tmpMessageCount;
                _tmpMessageCount = _cursor.getInt(_cursorIndexOfMessageCount);
                final String _tmpCloudId;
                if (_cursor.isNull(_cursorIndexOfCloudId)) {
                  _tmpCloudId = null;
                } else {
                  _tmpCloudId = _cursor.getString(_cursorIndexOfCloudId);
                }
                final Long _tmpCloudSyncedAt;
                if (_cursor.isNull(_cursorIndexOfCloudSyncedAt)) {
                  _tmpCloudSyncedAt = null;
                } else {
                  _tmpCloudSyncedAt = _cursor.getLong(_cursorIndexOfCloudSyncedAt);
                }
                final Long _tmpCloudUpdatedAt;
                if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
                  _tmpCloudUpdatedAt = null;
                } else {
                  _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
                }
                final String _tmpProjectId;
                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                  _tmpProjectId = null;
                } else {
                  _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                }
                final boolean _tmpIsPinned;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsPinned);
                _tmpIsPinned = _tmp != 0;
                final Long _tmpArchivedAt;
                if (_cursor.isNull(_cursorIndexOfArchivedAt)) {
                  _tmpArchivedAt = null;
                } else {
                  _tmpArchivedAt = _cursor.getLong(_cursorIndexOfArchivedAt);
                }
                final boolean _tmpTemporary;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfTemporary);
                _tmpTemporary = _tmp_1 != 0;
                // Same twelve-argument order as the other list cases.
                _item = new ConversationEntity(_tmpId,_tmpTitle,_tmpCreatedAt,_tmpUpdatedAt,_tmpMessageCount,_tmpCloudId,_tmpCloudSyncedAt,_tmpCloudUpdatedAt,_tmpProjectId,_tmpIsPinned,_tmpArchivedAt,_tmpTemporary);
                _result.add(_item);
              }
            } finally {
              _cursor.close();
              statement.release();
            }
            return _result;
          }
        }
      }

      /**
       * This runs only when the object is garbage collected, which the JVM does not schedule at a
       * fixed time, so observed statements stay held until then.
       */
      @Override
      public void finalize() throws Throwable {
        // Observed queries run repeatedly, so their statement is released only here
        switch (queryIndex) {
          // Indexes 0, 1 and 3 release here. Every other index already released its statement in
          // call, so here it only defers to Object's finalize, and the statement is not released
          // twice.
          case 0:
            statement.release();
            return;
          case 1:
            statement.release();
            return;
          case 3:
            statement.release();
            return;
          default:
            super.finalize();
            return;
        }
      }
}
