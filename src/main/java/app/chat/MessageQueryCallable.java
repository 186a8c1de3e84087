/*
 * Turns the rows of a Room select query into results, choosing the result shape by type: lists of
 * MessageEntity for 0, 1, 5, 7, 8 and the default branch, one MessageEntity or null for 3, lists
 * of column-0 strings for 2 and 4, and a nullable Integer for 6. Each call runs $selectQuery on
 * $dao.__db through U0.b_2.M and closes the resulting cursor before returning. Types 1 to 8 also
 * release the query at the end of call(), while type 0 and the default branch keep it for later
 * calls and leave its release to finalize.
 */
package app.chat;

import android.database.Cursor;

import com.ixrovio.rai.data.local.ChatDatabase_Impl;
import com.ixrovio.rai.data.models.MessageEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/* Callable<List<MessageEntity>>, Callable<List<String>>, Callable<MessageEntity>, Callable<Integer> */
public final class MessageQueryCallable implements Callable {
  /**
   * Chooses the branch of call(): 0 to 8 have their own cases and every other value runs the
   * default branch; finalize reads it too, releasing the query only for 0 and 9.
   */
  public final int type;

  /**
   * Supplies __db, the database every branch reads through.
   */
  public final MessageDaoImpl $dao;

  /**
   * Released by this callable itself, inside call() for types 1 to 8 and in finalize for types 0
   * and 9.
   */
  public final androidx.room.RoomSQLiteQuery $selectQuery;

  public MessageQueryCallable(MessageDaoImpl dao, androidx.room.RoomSQLiteQuery selectQuery, int type) {
    this.type = type;
    this.$dao = dao;
    this.$selectQuery = selectQuery;
  }

  @Override
  public final Object call() {
    // The ten branches produce four result shapes; the full-row branches share identical mapping
    // code and differ only in whether query.release() joins cursor.close() in the finally block.
    switch (this.type) {
      // Maps every row to a MessageEntity and, unlike case 1, closes only the cursor, so this
      // instance can run the same query again on a later call.
      case 0: {
        Cursor cursor = U0.b_2.M($dao.__db, this.$selectQuery, false);
        ArrayList list;
        try {
          // Column positions are looked up by name once, before any row is read, so the loop reads
          // each value by index without repeating the name lookups per row.
          int idIndex = T5.e_2.C(cursor, "id");
          int roleIndex = T5.e_2.C(cursor, "role");
          int contentIndex = T5.e_2.C(cursor, "content");
          int timestampIndex = T5.e_2.C(cursor, "timestamp");
          int conversationIdIndex = T5.e_2.C(cursor, "conversationId");
          int embeddingIndex = T5.e_2.C(cursor, "embedding");
          int motionStateIndex = T5.e_2.C(cursor, "motionState");
          int ratingIndex = T5.e_2.C(cursor, "rating");
          int cloudIdIndex = T5.e_2.C(cursor, "cloudId");
          int citationsIndex = T5.e_2.C(cursor, "citations");
          int attachmentsIndex = T5.e_2.C(cursor, "attachments");
          // Presized to the row count; a query that matches nothing yields an empty list, not
          // null.
          list = new ArrayList<>(cursor.getCount());
          // A fresh cursor sits before the first row, so moveToNext visits every row, the first
          // included, exactly once.
          while (cursor.moveToNext()) {
            // id and timestamp go through getLong with no isNull check, while every other column
            // turns SQL NULL into a Java null.
            long id = cursor.getLong(idIndex);
            String role = cursor.isNull(roleIndex) ? null : cursor.getString(roleIndex);
            String content = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
            long timestamp = cursor.getLong(timestampIndex);
            String conversationId = cursor.isNull(conversationIdIndex) ? null : cursor.getString(conversationIdIndex);
            // embedding is the one column read with getBlob, reaching MessageEntity as a byte
            // array or null.
            byte[] embedding = cursor.isNull(embeddingIndex) ? null : cursor.getBlob(embeddingIndex);
            String motionState = cursor.isNull(motionStateIndex) ? null : cursor.getString(motionStateIndex);
            String rating = cursor.isNull(ratingIndex) ? null : cursor.getString(ratingIndex);
            String cloudId = cursor.isNull(cloudIdIndex) ? null : cursor.getString(cloudIdIndex);
            String citations = cursor.isNull(citationsIndex) ? null : cursor.getString(citationsIndex);
            // Written as an if block instead of a ternary, with the same result: null unless the
            // column holds a value.
            String attachments = null;
            if (!cursor.isNull(attachmentsIndex)) {
              attachments = cursor.getString(attachmentsIndex);
            }
            // The constructor arguments follow the order of the lookups above, so adding a column
            // means adding it in both places at the same position.
            list.add(new MessageEntity(id, role, content, timestamp, conversationId, embedding, motionState, rating, cloudId, citations, attachments));
          }
        } finally {
          // Only the cursor is closed; the query stays with this instance until finalize releases
          // it.
          cursor.close();
        }
        return list;
      }
      // Same full-row mapping as case 0, but the finally block also releases the query after this
      // run.
      case 1: {
        ChatDatabase_Impl __db = $dao.__db;
        // Held in a local so the finally block releases the very query object that was run.
        androidx.room.RoomSQLiteQuery query = this.$selectQuery;
        Cursor cursor = U0.b_2.M(__db, query, false);
        ArrayList list;
        try {
          int idIndex = T5.e_2.C(cursor, "id");
          int roleIndex = T5.e_2.C(cursor, "role");
          int contentIndex = T5.e_2.C(cursor, "content");
          int timestampIndex = T5.e_2.C(cursor, "timestamp");
          int conversationIdIndex = T5.e_2.C(cursor, "conversationId");
          int embeddingIndex = T5.e_2.C(cursor, "embedding");
          int motionStateIndex = T5.e_2.C(cursor, "motionState");
          int ratingIndex = T5.e_2.C(cursor, "rating");
          int cloudIdIndex = T5.e_2.C(cursor, "cloudId");
          int citationsIndex = T5.e_2.C(cursor, "citations");
          int attachmentsIndex = T5.e_2.C(cursor, "attachments");
          list = new ArrayList<>(cursor.getCount());
          while (cursor.moveToNext()) {
            long id = cursor.getLong(idIndex);
            String role = cursor.isNull(roleIndex) ? null : cursor.getString(roleIndex);
            String content = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
            long timestamp = cursor.getLong(timestampIndex);
            String conversationId = cursor.isNull(conversationIdIndex) ? null : cursor.getString(conversationIdIndex);
            byte[] embedding = cursor.isNull(embeddingIndex) ? null : cursor.getBlob(embeddingIndex);
            String motionState = cursor.isNull(motionStateIndex) ? null : cursor.getString(motionStateIndex);
            String rating = cursor.isNull(ratingIndex) ? null : cursor.getString(ratingIndex);
            String cloudId = cursor.isNull(cloudIdIndex) ? null : cursor.getString(cloudIdIndex);
            String citations = cursor.isNull(citationsIndex) ? null : cursor.getString(citationsIndex);
            String attachments = null;
            if (!cursor.isNull(attachmentsIndex)) {
              attachments = cursor.getString(attachmentsIndex);
            }
            list.add(new MessageEntity(id, role, content, timestamp, conversationId, embedding, motionState, rating, cloudId, citations, attachments));
          }
        } finally {
          // The cursor closes before the query is released, and both steps run whether the mapping
          // finished or threw partway through a row.
          cursor.close();
          query.release();
        }
        return list;
      }
      // Reads just column 0 of each row as a string, by position rather than name, and keeps SQL
      // NULL as a null entry: rows holding "a", NULL and "b" give the list ["a", null, "b"].
      case 2: {
        ChatDatabase_Impl __db = $dao.__db;
        androidx.room.RoomSQLiteQuery query = this.$selectQuery;
        Cursor cursor = U0.b_2.M(__db, query, false);
        ArrayList list;
        try {
          // Presized from getCount; no name lookups are needed because only column 0 is read.
          list = new ArrayList<>(cursor.getCount());
          while (cursor.moveToNext()) {
            list.add(cursor.isNull(0) ? null : cursor.getString(0));
          }
        } finally {
          cursor.close();
          query.release();
        }
        return list;
      }
      // Maps at most one row: moveToFirst fails on an empty cursor so result stays null, and with
      // three matching rows only the first becomes a MessageEntity.
      case 3: {
        ChatDatabase_Impl __db = $dao.__db;
        androidx.room.RoomSQLiteQuery query = this.$selectQuery;
        Cursor cursor = U0.b_2.M(__db, query, false);
        Object result;
        try {
          int idIndex = T5.e_2.C(cursor, "id");
          int roleIndex = T5.e_2.C(cursor, "role");
          int contentIndex = T5.e_2.C(cursor, "content");
          int timestampIndex = T5.e_2.C(cursor, "timestamp");
          int conversationIdIndex = T5.e_2.C(cursor, "conversationId");
          int embeddingIndex = T5.e_2.C(cursor, "embedding");
          int motionStateIndex = T5.e_2.C(cursor, "motionState");
          int ratingIndex = T5.e_2.C(cursor, "rating");
          int cloudIdIndex = T5.e_2.C(cursor, "cloudId");
          int citationsIndex = T5.e_2.C(cursor, "citations");
          int attachmentsIndex = T5.e_2.C(cursor, "attachments");
          result = null;
          if (cursor.moveToFirst()) {
            long id = cursor.getLong(idIndex);
            String role = cursor.isNull(roleIndex) ? null : cursor.getString(roleIndex);
            String content = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
            long timestamp = cursor.getLong(timestampIndex);
            String conversationId = cursor.isNull(conversationIdIndex) ? null : cursor.getString(conversationIdIndex);
            byte[] embedding = cursor.isNull(embeddingIndex) ? null : cursor.getBlob(embeddingIndex);
            String motionState = cursor.isNull(motionStateIndex) ? null : cursor.getString(motionStateIndex);
            String rating = cursor.isNull(ratingIndex) ? null : cursor.getString(ratingIndex);
            String cloudId = cursor.isNull(cloudIdIndex) ? null : cursor.getString(cloudIdIndex);
            String citations = cursor.isNull(citationsIndex) ? null : cursor.getString(citationsIndex);
            String attachments = null;
            if (!cursor.isNull(attachmentsIndex)) {
              attachments = cursor.getString(attachmentsIndex);
            }
            result = new MessageEntity(id, role, content, timestamp, conversationId, embedding, motionState, rating, cloudId, citations, attachments);
          }
        } finally {
          cursor.close();
          query.release();
        }
        // Returns null rather than throwing when the query matched no row.
        return result;
      }
      // Same mapping as case 2: column 0 of every row as a string or null, in cursor order, with
      // the query released afterwards.
      case 4: {
        ChatDatabase_Impl __db = $dao.__db;
        androidx.room.RoomSQLiteQuery query = this.$selectQuery;
        Cursor cursor = U0.b_2.M(__db, query, false);
        ArrayList list;
        try {
          // Reading is positional again, so whatever column the query selects first is what ends
          // up in the list.
          list = new ArrayList<>(cursor.getCount());
          while (cursor.moveToNext()) {
            list.add(cursor.isNull(0) ? null : cursor.getString(0));
          }
        } finally {
          cursor.close();
          query.release();
        }
        return list;
      }
      // Full-row mapping with release, line for line the same as cases 1, 7 and 8; only the query
      // passed in can differ.
      case 5: {
        ChatDatabase_Impl __db = $dao.__db;
        androidx.room.RoomSQLiteQuery query = this.$selectQuery;
        Cursor cursor = U0.b_2.M(__db, query, false);
        ArrayList list;
        try {
          int idIndex = T5.e_2.C(cursor, "id");
          int roleIndex = T5.e_2.C(cursor, "role");
          int contentIndex = T5.e_2.C(cursor, "content");
          int timestampIndex = T5.e_2.C(cursor, "timestamp");
          int conversationIdIndex = T5.e_2.C(cursor, "conversationId");
          int embeddingIndex = T5.e_2.C(cursor, "embedding");
          int motionStateIndex = T5.e_2.C(cursor, "motionState");
          int ratingIndex = T5.e_2.C(cursor, "rating");
          int cloudIdIndex = T5.e_2.C(cursor, "cloudId");
          int citationsIndex = T5.e_2.C(cursor, "citations");
          int attachmentsIndex = T5.e_2.C(cursor, "attachments");
          list = new ArrayList<>(cursor.getCount());
          while (cursor.moveToNext()) {
            long id = cursor.getLong(idIndex);
            String role = cursor.isNull(roleIndex) ? null : cursor.getString(roleIndex);
            String content = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
            long timestamp = cursor.getLong(timestampIndex);
            String conversationId = cursor.isNull(conversationIdIndex) ? null : cursor.getString(conversationIdIndex);
            byte[] embedding = cursor.isNull(embeddingIndex) ? null : cursor.getBlob(embeddingIndex);
            String motionState = cursor.isNull(motionStateIndex) ? null : cursor.getString(motionStateIndex);
            String rating = cursor.isNull(ratingIndex) ? null : cursor.getString(ratingIndex);
            String cloudId = cursor.isNull(cloudIdIndex) ? null : cursor.getString(cloudIdIndex);
            String citations = cursor.isNull(citationsIndex) ? null : cursor.getString(citationsIndex);
            String attachments = null;
            if (!cursor.isNull(attachmentsIndex)) {
              attachments = cursor.getString(attachmentsIndex);
            }
            list.add(new MessageEntity(id, role, content, timestamp, conversationId, embedding, motionState, rating, cloudId, citations, attachments));
          }
        } finally {
          // Close, then release, as in the other branches that give up their query.
          cursor.close();
          query.release();
        }
        return list;
      }
      // Returns column 0 of the first row as a boxed Integer, or null when there is no row or that
      // value is SQL NULL; a first row holding 42 gives 42, and further rows are never read.
      case 6: {
        ChatDatabase_Impl __db = $dao.__db;
        androidx.room.RoomSQLiteQuery query = this.$selectQuery;
        Cursor cursor = U0.b_2.M(__db, query, false);
        try {
          // The return happens inside try, so the finally block still closes the cursor and
          // releases the query after the value is read.
          return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
        } finally {
          cursor.close();
          query.release();
        }
      }
      // Another copy of the full-row mapping that releases its query, as in cases 1, 5 and 8.
      case 7: {
        ChatDatabase_Impl __db = $dao.__db;
        androidx.room.RoomSQLiteQuery query = this.$selectQuery;
        Cursor cursor = U0.b_2.M(__db, query, false);
        ArrayList list;
        try {
          int idIndex = T5.e_2.C(cursor, "id");
          int roleIndex = T5.e_2.C(cursor, "role");
          int contentIndex = T5.e_2.C(cursor, "content");
          int timestampIndex = T5.e_2.C(cursor, "timestamp");
          int conversationIdIndex = T5.e_2.C(cursor, "conversationId");
          int embeddingIndex = T5.e_2.C(cursor, "embedding");
          int motionStateIndex = T5.e_2.C(cursor, "motionState");
          int ratingIndex = T5.e_2.C(cursor, "rating");
          int cloudIdIndex = T5.e_2.C(cursor, "cloudId");
          int citationsIndex = T5.e_2.C(cursor, "citations");
          int attachmentsIndex = T5.e_2.C(cursor, "attachments");
          // An empty result gives an empty list here as well.
          list = new ArrayList<>(cursor.getCount());
          while (cursor.moveToNext()) {
            long id = cursor.getLong(idIndex);
            String role = cursor.isNull(roleIndex) ? null : cursor.getString(roleIndex);
            String content = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
            long timestamp = cursor.getLong(timestampIndex);
            String conversationId = cursor.isNull(conversationIdIndex) ? null : cursor.getString(conversationIdIndex);
            byte[] embedding = cursor.isNull(embeddingIndex) ? null : cursor.getBlob(embeddingIndex);
            String motionState = cursor.isNull(motionStateIndex) ? null : cursor.getString(motionStateIndex);
            String rating = cursor.isNull(ratingIndex) ? null : cursor.getString(ratingIndex);
            String cloudId = cursor.isNull(cloudIdIndex) ? null : cursor.getString(cloudIdIndex);
            String citations = cursor.isNull(citationsIndex) ? null : cursor.getString(citationsIndex);
            String attachments = null;
            if (!cursor.isNull(attachmentsIndex)) {
              attachments = cursor.getString(attachmentsIndex);
            }
            list.add(new MessageEntity(id, role, content, timestamp, conversationId, embedding, motionState, rating, cloudId, citations, attachments));
          }
        } finally {
          cursor.close();
          query.release();
        }
        return list;
      }
      // Full-row mapping with release, identical to case 7.
      case 8: {
        ChatDatabase_Impl __db = $dao.__db;
        androidx.room.RoomSQLiteQuery query = this.$selectQuery;
        Cursor cursor = U0.b_2.M(__db, query, false);
        ArrayList list;
        try {
          int idIndex = T5.e_2.C(cursor, "id");
          int roleIndex = T5.e_2.C(cursor, "role");
          int contentIndex = T5.e_2.C(cursor, "content");
          int timestampIndex = T5.e_2.C(cursor, "timestamp");
          int conversationIdIndex = T5.e_2.C(cursor, "conversationId");
          int embeddingIndex = T5.e_2.C(cursor, "embedding");
          int motionStateIndex = T5.e_2.C(cursor, "motionState");
          int ratingIndex = T5.e_2.C(cursor, "rating");
          int cloudIdIndex = T5.e_2.C(cursor, "cloudId");
          int citationsIndex = T5.e_2.C(cursor, "citations");
          int attachmentsIndex = T5.e_2.C(cursor, "attachments");
          list = new ArrayList<>(cursor.getCount());
          while (cursor.moveToNext()) {
            long id = cursor.getLong(idIndex);
            String role = cursor.isNull(roleIndex) ? null : cursor.getString(roleIndex);
            String content = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
            long timestamp = cursor.getLong(timestampIndex);
            String conversationId = cursor.isNull(conversationIdIndex) ? null : cursor.getString(conversationIdIndex);
            byte[] embedding = cursor.isNull(embeddingIndex) ? null : cursor.getBlob(embeddingIndex);
            String motionState = cursor.isNull(motionStateIndex) ? null : cursor.getString(motionStateIndex);
            String rating = cursor.isNull(ratingIndex) ? null : cursor.getString(ratingIndex);
            String cloudId = cursor.isNull(cloudIdIndex) ? null : cursor.getString(cloudIdIndex);
            String citations = cursor.isNull(citationsIndex) ? null : cursor.getString(citationsIndex);
            String attachments = null;
            if (!cursor.isNull(attachmentsIndex)) {
              attachments = cursor.getString(attachmentsIndex);
            }
            list.add(new MessageEntity(id, role, content, timestamp, conversationId, embedding, motionState, rating, cloudId, citations, attachments));
          }
        } finally {
          cursor.close();
          query.release();
        }
        return list;
      }
      // Reached by type 9 and by any value outside 0 to 8; it repeats case 0, mapping every row
      // while keeping the query for later calls.
      default: {
        Cursor cursor = U0.b_2.M($dao.__db, this.$selectQuery, false);
        ArrayList list;
        try {
          int idIndex = T5.e_2.C(cursor, "id");
          int roleIndex = T5.e_2.C(cursor, "role");
          int contentIndex = T5.e_2.C(cursor, "content");
          int timestampIndex = T5.e_2.C(cursor, "timestamp");
          int conversationIdIndex = T5.e_2.C(cursor, "conversationId");
          int embeddingIndex = T5.e_2.C(cursor, "embedding");
          int motionStateIndex = T5.e_2.C(cursor, "motionState");
          int ratingIndex = T5.e_2.C(cursor, "rating");
          int cloudIdIndex = T5.e_2.C(cursor, "cloudId");
          int citationsIndex = T5.e_2.C(cursor, "citations");
          int attachmentsIndex = T5.e_2.C(cursor, "attachments");
          // Rows keep cursor order; an empty cursor gives an empty list.
          list = new ArrayList<>(cursor.getCount());
          while (cursor.moveToNext()) {
            long id = cursor.getLong(idIndex);
            String role = cursor.isNull(roleIndex) ? null : cursor.getString(roleIndex);
            String content = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
            long timestamp = cursor.getLong(timestampIndex);
            String conversationId = cursor.isNull(conversationIdIndex) ? null : cursor.getString(conversationIdIndex);
            byte[] embedding = cursor.isNull(embeddingIndex) ? null : cursor.getBlob(embeddingIndex);
            String motionState = cursor.isNull(motionStateIndex) ? null : cursor.getString(motionStateIndex);
            String rating = cursor.isNull(ratingIndex) ? null : cursor.getString(ratingIndex);
            String cloudId = cursor.isNull(cloudIdIndex) ? null : cursor.getString(cloudIdIndex);
            String citations = cursor.isNull(citationsIndex) ? null : cursor.getString(citationsIndex);
            String attachments = null;
            if (!cursor.isNull(attachmentsIndex)) {
              attachments = cursor.getString(attachmentsIndex);
            }
            list.add(new MessageEntity(id, role, content, timestamp, conversationId, embedding, motionState, rating, cloudId, citations, attachments));
          }
        } finally {
          // Only the cursor is closed, matching case 0.
          cursor.close();
        }
        return list;
      }
    }
  }

  // Cases 0 and 9 keep their query across calls and release it only here.
  @Override
  public void finalize() throws Throwable {
    // Types 1 to 8 have already released their query inside call(), so for them only
    // super.finalize() runs.
    switch (type) {
      case 0:
        $selectQuery.release();
        return;
      case 9:
        $selectQuery.release();
        return;
      default:
        super.finalize();
        return;
    }
  }
}
