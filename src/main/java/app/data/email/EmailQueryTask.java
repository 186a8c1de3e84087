/*
 * Reads rows from the database behind an email DAO and turns them into EmailEntity objects, a list
 * of them, or a single Integer. It does this as a raw Callable, so whatever runs it receives an
 * Object. Each instance carries a DAO, a prepared RoomSQLiteQuery and an index, and call()
 * switches on the index to choose how the resulting cursor is read. Every branch gets its cursor
 * from U0.b_2.M using the DAO's database and the statement. Each branch then closes the cursor and
 * releases the statement in a finally block. Because the statement is released at the end of a
 * run, an instance is meant to be called once.
 */
package app.data.email;

import app.data.cursor.CursorUtil;

import android.database.Cursor;


import com.ixrovio.rai.data.local.RAIDatabase_Impl;
import com.ixrovio.rai.data.local.entity.EmailEntity;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Because Callable is raw, call() returns Object and the caller must cast to the shape its index
 * produces. Index 0 yields an EmailEntity or null. Indices 1 to 6 and any index outside 0 to 9
 * yield an ArrayList of EmailEntity. Indices 7 to 9 yield an Integer or null.
 */
public final class EmailQueryTask implements Callable {
    /**
     * Selects the branch in call(). Values 0 through 9 have their own cases, and every other
     * value, including negatives, goes to the default list branch. The index has to agree with the
     * statement: the entity branches look up sixteen columns by name, while 7 to 9 read only the
     * cell at position 0.
     */
    public final int queryIndex;
    /**
     * Only dao.database is read from the DAO, and each branch passes it to U0.b_2.M together with
     * the statement.
     */
    public final EmailDao dao;
    /**
     * Every branch releases this statement in its finally block, so after call() returns or
     * throws, the statement must not be bound or run again through this task.
     */
    public final RoomSQLiteQuery statement;

    /**
     * Stores the three arguments as given, with no checks. The parameter order (dao, statement,
     * index) differs from the field order. A null dao is not noticed here; it only fails later,
     * when call() reads dao.database.
     */
    public EmailQueryTask(EmailDao dao, RoomSQLiteQuery statement, int queryIndex) {
        super();
        this.queryIndex = queryIndex;
        this.dao = dao;
        this.statement = statement;
    }

    // Runs the query selected by queryIndex and maps its rows; the statement is released afterwards.
    @Override
    public final Object call() {
        // Every case returns from inside its own try block, so no case falls through to the next
        // one. A new case must also end in a return, or control will drop into the case written
        // below it.
        switch (this.queryIndex) {
            // Case 0 maps at most one row. moveToFirst positions the cursor on the first row, and
            // any later rows are ignored. An empty result gives null rather than an exception.
            case 0: {
                RAIDatabase_Impl require = this.dao.database;
                RoomSQLiteQuery roomSQLiteQuery = this.statement;
                // The cursor is obtained before the try begins, so the finally block only covers
                // failures that happen after a cursor exists. The third argument is false in every
                // branch of this file.
                Cursor positionX = U0.b_2.M(require,
                        roomSQLiteQuery, false);
                // The local alias below only renames the cursor. The same cursor object is both
                // read in the try block and closed in the finally block.
                try {
                    Cursor roomRawQuery = positionX;
                    // Column positions are looked up by name once, before any row is read. This
                    // makes the mapping independent of the order in which the statement's SELECT
                    // lists its columns. The sixteen indices found here are reused for the row.
                    int columnIndexOrThrow = CursorUtil.columnIndex(roomRawQuery, "id");
                    int columnIndexOrThrow2 = CursorUtil.columnIndex(roomRawQuery, "threadId");
                    int columnIndexOrThrow3 = CursorUtil.columnIndex(roomRawQuery, "fromAddress");
                    int columnIndexOrThrow4 = CursorUtil.columnIndex(roomRawQuery, "subject");
                    // dateEpoch is one of three long columns, along with insertedAt and updatedAt,
                    // that are later read with getLong and no isNull test. For a NULL cell they
                    // get whatever the cursor's getLong returns, not null.
                    int columnIndexOrThrow5 = CursorUtil.columnIndex(roomRawQuery, "dateEpoch");
                    int columnIndexOrThrow6 = CursorUtil.columnIndex(roomRawQuery, "snippet");
                    int columnIndexOrThrow7 = CursorUtil.columnIndex(roomRawQuery, "bodyHash");
                    int columnIndexOrThrow8 = CursorUtil.columnIndex(roomRawQuery, "summary");
                    // urgency is the only floating-point column. It is boxed into a Double so that
                    // a NULL score stays null instead of becoming 0.0.
                    int columnIndexOrThrow9 = CursorUtil.columnIndex(roomRawQuery, "urgency");
                    int columnIndexOrThrow10 = CursorUtil.columnIndex(roomRawQuery, "tags");
                    int columnIndexOrThrow11 = CursorUtil.columnIndex(roomRawQuery, "labels");
                    // isUnread and isStarred are read as ints and turned into booleans with != 0.
                    // A stored 1 gives true and 0 gives false, and any other nonzero value, for
                    // example 2 or -1, also gives true.
                    int columnIndexOrThrow12 = CursorUtil.columnIndex(roomRawQuery, "isUnread");
                    int columnIndexOrThrow13 = CursorUtil.columnIndex(roomRawQuery, "isStarred");
                    int columnIndexOrThrow14 = CursorUtil.columnIndex(roomRawQuery, "insertedAt");
                    int columnIndexOrThrow15 = CursorUtil.columnIndex(roomRawQuery, "updatedAt");
                    int columnIndexOrThrow16 = CursorUtil.columnIndex(roomRawQuery, "embedding");
                    // Arguments are passed positionally in EmailEntity's constructor order: id,
                    // threadId, fromAddress, subject, dateEpoch, snippet, bodyHash, summary,
                    // urgency, tags, labels, isUnread, isStarred, insertedAt, updatedAt,
                    // embedding. Each text column becomes null when its cell is NULL. The
                    // embedding comes back as the byte array from getBlob, or null. Reordering any
                    // of these arguments silently shifts values into the wrong fields.
                    return roomRawQuery.moveToFirst() ? new EmailEntity(roomRawQuery.isNull(columnIndexOrThrow) ? null : roomRawQuery.getString(columnIndexOrThrow), roomRawQuery.isNull(columnIndexOrThrow2) ? null : roomRawQuery.getString(columnIndexOrThrow2), roomRawQuery.isNull(columnIndexOrThrow3) ? null : roomRawQuery.getString(columnIndexOrThrow3), roomRawQuery.isNull(columnIndexOrThrow4) ? null : roomRawQuery.getString(columnIndexOrThrow4), roomRawQuery.getLong(columnIndexOrThrow5), roomRawQuery.isNull(columnIndexOrThrow6) ? null : roomRawQuery.getString(columnIndexOrThrow6), roomRawQuery.isNull(columnIndexOrThrow7) ? null : roomRawQuery.getString(columnIndexOrThrow7), roomRawQuery.isNull(columnIndexOrThrow8) ? null : roomRawQuery.getString(columnIndexOrThrow8), roomRawQuery.isNull(columnIndexOrThrow9) ? null : Double.valueOf(roomRawQuery.getDouble(columnIndexOrThrow9)), roomRawQuery.isNull(columnIndexOrThrow10) ? null : roomRawQuery.getString(columnIndexOrThrow10), roomRawQuery.isNull(columnIndexOrThrow11) ? null : roomRawQuery.getString(columnIndexOrThrow11), roomRawQuery.getInt(columnIndexOrThrow12) != 0, roomRawQuery.getInt(columnIndexOrThrow13) != 0, roomRawQuery.getLong(columnIndexOrThrow14), roomRawQuery.getLong(columnIndexOrThrow15), roomRawQuery.isNull(columnIndexOrThrow16) ? null : roomRawQuery.getBlob(columnIndexOrThrow16)) : null;
                } finally {
                    // The cursor is closed on a normal return and also when mapping throws. The
                    // return value has already been computed at that point, so closing cannot
                    // change the result.
                    positionX.close();
                    // Release runs after close on every path that reaches it, but it is skipped if
                    // close itself throws. Room's RoomSQLiteQuery.release hands the statement back
                    // to Room's shared pool, which is why the statement cannot be reused
                    // afterwards.
                    roomSQLiteQuery.release();
                }
            }
            // Cases 1, 2 and 3 read the cursor identically. Each builds an ArrayList with one
            // EmailEntity per row, in cursor order. When there are no rows the result is an empty
            // list, never null.
            case 1: {
                RAIDatabase_Impl require2 = this.dao.database;
                RoomSQLiteQuery roomSQLiteQuery2 = this.statement;
                Cursor positionX2 = U0.b_2.M(require2,
                        roomSQLiteQuery2, false);
                try {
                    Cursor roomRawQuery2 = positionX2;
                    // As in case 0, all sixteen positions are found by name before the loop. No
                    // name lookup is repeated per row, however many rows the cursor has.
                    int columnIndexOrThrow17 = CursorUtil.columnIndex(roomRawQuery2, "id");
                    int columnIndexOrThrow18 = CursorUtil.columnIndex(roomRawQuery2, "threadId");
                    int columnIndexOrThrow19 = CursorUtil.columnIndex(roomRawQuery2, "fromAddress");
                    int columnIndexOrThrow20 = CursorUtil.columnIndex(roomRawQuery2, "subject");
                    int columnIndexOrThrow21 = CursorUtil.columnIndex(roomRawQuery2, "dateEpoch");
                    int columnIndexOrThrow22 = CursorUtil.columnIndex(roomRawQuery2, "snippet");
                    int columnIndexOrThrow23 = CursorUtil.columnIndex(roomRawQuery2, "bodyHash");
                    int columnIndexOrThrow24 = CursorUtil.columnIndex(roomRawQuery2, "summary");
                    int columnIndexOrThrow25 = CursorUtil.columnIndex(roomRawQuery2, "urgency");
                    int columnIndexOrThrow26 = CursorUtil.columnIndex(roomRawQuery2, "tags");
                    int columnIndexOrThrow27 = CursorUtil.columnIndex(roomRawQuery2, "labels");
                    int columnIndexOrThrow28 = CursorUtil.columnIndex(roomRawQuery2, "isUnread");
                    int columnIndexOrThrow29 = CursorUtil.columnIndex(roomRawQuery2, "isStarred");
                    int columnIndexOrThrow30 = CursorUtil.columnIndex(roomRawQuery2, "insertedAt");
                    int columnIndexOrThrow31 = CursorUtil.columnIndex(roomRawQuery2, "updatedAt");
                    int columnIndexOrThrow32 = CursorUtil.columnIndex(roomRawQuery2, "embedding");
                    // getCount sets only the initial capacity. A 25-row cursor, for example, gives
                    // a list with room for 25 entries but a size of 0 until the loop adds them, so
                    // the backing array is not regrown while filling.
                    ArrayList arrayList = new ArrayList(roomRawQuery2.getCount());
                    // The cursor starts before the first row, so the first moveToNext lands on row
                    // 0. The loop stops when moveToNext returns false after the last row, which
                    // happens immediately for an empty result.
                    while (roomRawQuery2.moveToNext()) {
                        // Each row gets its own new EmailEntity with the same column conversions
                        // as case 0. A NULL text cell gives a null field, and a nonzero flag gives
                        // true.
                        arrayList.add(new EmailEntity(roomRawQuery2.isNull(columnIndexOrThrow17) ? null : roomRawQuery2.getString(columnIndexOrThrow17), roomRawQuery2.isNull(columnIndexOrThrow18) ? null : roomRawQuery2.getString(columnIndexOrThrow18), roomRawQuery2.isNull(columnIndexOrThrow19) ? null : roomRawQuery2.getString(columnIndexOrThrow19), roomRawQuery2.isNull(columnIndexOrThrow20) ? null : roomRawQuery2.getString(columnIndexOrThrow20), roomRawQuery2.getLong(columnIndexOrThrow21), roomRawQuery2.isNull(columnIndexOrThrow22) ? null : roomRawQuery2.getString(columnIndexOrThrow22), roomRawQuery2.isNull(columnIndexOrThrow23) ? null : roomRawQuery2.getString(columnIndexOrThrow23), roomRawQuery2.isNull(columnIndexOrThrow24) ? null : roomRawQuery2.getString(columnIndexOrThrow24), roomRawQuery2.isNull(columnIndexOrThrow25) ? null : Double.valueOf(roomRawQuery2.getDouble(columnIndexOrThrow25)), roomRawQuery2.isNull(columnIndexOrThrow26) ? null : roomRawQuery2.getString(columnIndexOrThrow26), roomRawQuery2.isNull(columnIndexOrThrow27) ? null : roomRawQuery2.getString(columnIndexOrThrow27), roomRawQuery2.getInt(columnIndexOrThrow28) != 0, roomRawQuery2.getInt(columnIndexOrThrow29) != 0, roomRawQuery2.getLong(columnIndexOrThrow30), roomRawQuery2.getLong(columnIndexOrThrow31), roomRawQuery2.isNull(columnIndexOrThrow32) ? null : roomRawQuery2.getBlob(columnIndexOrThrow32)));
                    }
                    // The list holds values already copied out of the cursor, so it stays usable
                    // after the cursor is closed in the finally block below.
                    return arrayList;
                } finally {
                    // This is the same close-then-release order as case 0: the cursor is closed
                    // first, then the statement is released.
                    positionX2.close();
                    roomSQLiteQuery2.release();
                }
            }
            // Case 2 produces exactly the same list as case 1. The only difference is the index
            // that selects it.
            case 2: {
                RAIDatabase_Impl require3 = this.dao.database;
                RoomSQLiteQuery roomSQLiteQuery3 = this.statement;
                Cursor positionX3 = U0.b_2.M(require3,
                        roomSQLiteQuery3, false);
                try {
                    Cursor roomRawQuery3 = positionX3;
                    int columnIndexOrThrow33 = CursorUtil.columnIndex(roomRawQuery3, "id");
                    int columnIndexOrThrow34 = CursorUtil.columnIndex(roomRawQuery3, "threadId");
                    int columnIndexOrThrow35 = CursorUtil.columnIndex(roomRawQuery3, "fromAddress");
                    int columnIndexOrThrow36 = CursorUtil.columnIndex(roomRawQuery3, "subject");
                    int columnIndexOrThrow37 = CursorUtil.columnIndex(roomRawQuery3, "dateEpoch");
                    int columnIndexOrThrow38 = CursorUtil.columnIndex(roomRawQuery3, "snippet");
                    int columnIndexOrThrow39 = CursorUtil.columnIndex(roomRawQuery3, "bodyHash");
                    int columnIndexOrThrow40 = CursorUtil.columnIndex(roomRawQuery3, "summary");
                    int columnIndexOrThrow41 = CursorUtil.columnIndex(roomRawQuery3, "urgency");
                    int columnIndexOrThrow42 = CursorUtil.columnIndex(roomRawQuery3, "tags");
                    int columnIndexOrThrow43 = CursorUtil.columnIndex(roomRawQuery3, "labels");
                    int columnIndexOrThrow44 = CursorUtil.columnIndex(roomRawQuery3, "isUnread");
                    int columnIndexOrThrow45 = CursorUtil.columnIndex(roomRawQuery3, "isStarred");
                    int columnIndexOrThrow46 = CursorUtil.columnIndex(roomRawQuery3, "insertedAt");
                    int columnIndexOrThrow47 = CursorUtil.columnIndex(roomRawQuery3, "updatedAt");
                    int columnIndexOrThrow48 = CursorUtil.columnIndex(roomRawQuery3, "embedding");
                    // Capacity comes from the row count, exactly as in case 1. An empty cursor
                    // gives an empty list.
                    ArrayList arrayList2 = new ArrayList(roomRawQuery3.getCount());
                    while (roomRawQuery3.moveToNext()) {
                        arrayList2.add(new EmailEntity(roomRawQuery3.isNull(columnIndexOrThrow33) ? null : roomRawQuery3.getString(columnIndexOrThrow33), roomRawQuery3.isNull(columnIndexOrThrow34) ? null : roomRawQuery3.getString(columnIndexOrThrow34), roomRawQuery3.isNull(columnIndexOrThrow35) ? null : roomRawQuery3.getString(columnIndexOrThrow35), roomRawQuery3.isNull(columnIndexOrThrow36) ? null : roomRawQuery3.getString(columnIndexOrThrow36), roomRawQuery3.getLong(columnIndexOrThrow37), roomRawQuery3.isNull(columnIndexOrThrow38) ? null : roomRawQuery3.getString(columnIndexOrThrow38), roomRawQuery3.isNull(columnIndexOrThrow39) ? null : roomRawQuery3.getString(columnIndexOrThrow39), roomRawQuery3.isNull(columnIndexOrThrow40) ? null : roomRawQuery3.getString(columnIndexOrThrow40), roomRawQuery3.isNull(columnIndexOrThrow41) ? null : Double.valueOf(roomRawQuery3.getDouble(columnIndexOrThrow41)), roomRawQuery3.isNull(columnIndexOrThrow42) ? null : roomRawQuery3.getString(columnIndexOrThrow42), roomRawQuery3.isNull(columnIndexOrThrow43) ? null : roomRawQuery3.getString(columnIndexOrThrow43), roomRawQuery3.getInt(columnIndexOrThrow44) != 0, roomRawQuery3.getInt(columnIndexOrThrow45) != 0, roomRawQuery3.getLong(columnIndexOrThrow46), roomRawQuery3.getLong(columnIndexOrThrow47), roomRawQuery3.isNull(columnIndexOrThrow48) ? null : roomRawQuery3.getBlob(columnIndexOrThrow48)));
                    }
                    return arrayList2;
                } finally {
                    // Cleanup matches the other branches: the cursor is closed, then the statement
                    // is released, whether the loop finished or threw.
                    positionX3.close();
                    roomSQLiteQuery3.release();
                }
            }
            // Case 3 is a third copy of the full-list mapping. Its result is indistinguishable
            // from cases 1 and 2 for the same statement.
            case 3: {
                RAIDatabase_Impl require4 = this.dao.database;
                RoomSQLiteQuery roomSQLiteQuery4 = this.statement;
                Cursor positionX4 = U0.b_2.M(
                        require4, roomSQLiteQuery4, false);
                try {
                    Cursor roomRawQuery4 = positionX4;
                    int columnIndexOrThrow49 = CursorUtil.columnIndex(roomRawQuery4, "id");
                    int columnIndexOrThrow50 = CursorUtil.columnIndex(roomRawQuery4, "threadId");
                    int columnIndexOrThrow51 = CursorUtil.columnIndex(roomRawQuery4, "fromAddress");
                    int columnIndexOrThrow52 = CursorUtil.columnIndex(roomRawQuery4, "subject");
                    int columnIndexOrThrow53 = CursorUtil.columnIndex(roomRawQuery4, "dateEpoch");
                    int columnIndexOrThrow54 = CursorUtil.columnIndex(roomRawQuery4, "snippet");
                    int columnIndexOrThrow55 = CursorUtil.columnIndex(roomRawQuery4, "bodyHash");
                    int columnIndexOrThrow56 = CursorUtil.columnIndex(roomRawQuery4, "summary");
                    int columnIndexOrThrow57 = CursorUtil.columnIndex(roomRawQuery4, "urgency");
                    int columnIndexOrThrow58 = CursorUtil.columnIndex(roomRawQuery4, "tags");
                    int columnIndexOrThrow59 = CursorUtil.columnIndex(roomRawQuery4, "labels");
                    int columnIndexOrThrow60 = CursorUtil.columnIndex(roomRawQuery4, "isUnread");
                    int columnIndexOrThrow61 = CursorUtil.columnIndex(roomRawQuery4, "isStarred");
                    int columnIndexOrThrow62 = CursorUtil.columnIndex(roomRawQuery4, "insertedAt");
                    int columnIndexOrThrow63 = CursorUtil.columnIndex(roomRawQuery4, "updatedAt");
                    int columnIndexOrThrow64 = CursorUtil.columnIndex(roomRawQuery4, "embedding");
                    // The list is again pre-sized from getCount, and rows are appended in cursor
                    // order. Duplicate rows become separate entities.
                    ArrayList arrayList3 = new ArrayList(roomRawQuery4.getCount());
                    while (roomRawQuery4.moveToNext()) {
                        arrayList3.add(new EmailEntity(roomRawQuery4.isNull(columnIndexOrThrow49) ? null : roomRawQuery4.getString(columnIndexOrThrow49), roomRawQuery4.isNull(columnIndexOrThrow50) ? null : roomRawQuery4.getString(columnIndexOrThrow50), roomRawQuery4.isNull(columnIndexOrThrow51) ? null : roomRawQuery4.getString(columnIndexOrThrow51), roomRawQuery4.isNull(columnIndexOrThrow52) ? null : roomRawQuery4.getString(columnIndexOrThrow52), roomRawQuery4.getLong(columnIndexOrThrow53), roomRawQuery4.isNull(columnIndexOrThrow54) ? null : roomRawQuery4.getString(columnIndexOrThrow54), roomRawQuery4.isNull(columnIndexOrThrow55) ? null : roomRawQuery4.getString(columnIndexOrThrow55), roomRawQuery4.isNull(columnIndexOrThrow56) ? null : roomRawQuery4.getString(columnIndexOrThrow56), roomRawQuery4.isNull(columnIndexOrThrow57) ? null : Double.valueOf(roomRawQuery4.getDouble(columnIndexOrThrow57)), roomRawQuery4.isNull(columnIndexOrThrow58) ? null : roomRawQuery4.getString(columnIndexOrThrow58), roomRawQuery4.isNull(columnIndexOrThrow59) ? null : roomRawQuery4.getString(columnIndexOrThrow59), roomRawQuery4.getInt(columnIndexOrThrow60) != 0, roomRawQuery4.getInt(columnIndexOrThrow61) != 0, roomRawQuery4.getLong(columnIndexOrThrow62), roomRawQuery4.getLong(columnIndexOrThrow63), roomRawQuery4.isNull(columnIndexOrThrow64) ? null : roomRawQuery4.getBlob(columnIndexOrThrow64)));
                    }
                    return arrayList3;
                } finally {
                    // Closing here also covers an exception thrown from an EmailEntity constructor
                    // partway through the rows. Any entities built before the failure are then
                    // discarded along with the list.
                    positionX4.close();
                    roomSQLiteQuery4.release();
                }
            }
            // Cases 4, 5 and 6 hand off to private helpers. Each helper gets its own cursor from
            // the same statement and goes through the same open, map, close and release sequence.
            case 4: {
                return queryEmails();
            }
            // Case 5 routes to queryEmailBatch, which returns the full ArrayList of entities.
            case 5: {
                return queryEmailBatch();
            }
            // Case 6 routes to queryEmailSet. Despite the helper's name, it returns an ArrayList
            // in cursor order, not a set.
            case 6: {
                return queryEmailSet();
            }
            // Cases 7, 8 and 9 read a single value: the cell at position 0 of the first row. They
            // find it by position, not by column name.
            case 7: {
                RAIDatabase_Impl require5 = this.dao.database;
                RoomSQLiteQuery roomSQLiteQuery5 = this.statement;
                Cursor positionX5 = U0.b_2.M(
                        require5, roomSQLiteQuery5, false);
                try {
                    Cursor cursor = positionX5;
                    // This returns null both when there are no rows and when the first cell is
                    // NULL, so a caller cannot tell those two cases apart. Otherwise it returns a
                    // boxed Integer; for example, a first cell holding 42 gives Integer 42. All
                    // other rows and columns are ignored.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
                } finally {
                    positionX5.close();
                    roomSQLiteQuery5.release();
                }
            }
            // Case 8 reads the same single first cell as case 7, with the same null rules.
            case 8: {
                RAIDatabase_Impl require6 = this.dao.database;
                RoomSQLiteQuery roomSQLiteQuery6 = this.statement;
                Cursor positionX6 = U0.b_2.M(
                        require6, roomSQLiteQuery6, false);
                try {
                    Cursor cursor2 = positionX6;
                    // A NULL first cell and an empty result both come back as null here, just as
                    // in case 7.
                    return cursor2.moveToFirst() && !cursor2.isNull(0) ? Integer.valueOf(cursor2.getInt(0)) : null;
                } finally {
                    positionX6.close();
                    roomSQLiteQuery6.release();
                }
            }
            // Case 9 is the third copy of the single-value read. It also uses position 0 of the
            // first row.
            case 9: {
                RAIDatabase_Impl require7 = this.dao.database;
                RoomSQLiteQuery roomSQLiteQuery7 = this.statement;
                Cursor positionX7 = U0.b_2.M(
                        require7, roomSQLiteQuery7, false);
                try {
                    Cursor cursor3 = positionX7;
                    // The isNull test has to run after moveToFirst succeeds. The && operator keeps
                    // it from being evaluated on a cursor that has no row.
                    return cursor3.moveToFirst() && !cursor3.isNull(0) ? Integer.valueOf(cursor3.getInt(0)) : null;
                } finally {
                    positionX7.close();
                    roomSQLiteQuery7.release();
                }
            }
            // The default branch catches every index outside 0 to 9, for example 10 or -1, and
            // returns the full list mapping. An unexpected index therefore yields a list of
            // entities rather than an error.
            default: {
                RAIDatabase_Impl require8 = this.dao.database;
                RoomSQLiteQuery roomSQLiteQuery8 = this.statement;
                Cursor positionX8 = U0.b_2.M(
                        require8, roomSQLiteQuery8, false);
                try {
                    Cursor roomRawQuery5 = positionX8;
                    int columnIndexOrThrow65 = CursorUtil.columnIndex(roomRawQuery5, "id");
                    int columnIndexOrThrow66 = CursorUtil.columnIndex(roomRawQuery5, "threadId");
                    int columnIndexOrThrow67 = CursorUtil.columnIndex(roomRawQuery5, "fromAddress");
                    int columnIndexOrThrow68 = CursorUtil.columnIndex(roomRawQuery5, "subject");
                    int columnIndexOrThrow69 = CursorUtil.columnIndex(roomRawQuery5, "dateEpoch");
                    int columnIndexOrThrow70 = CursorUtil.columnIndex(roomRawQuery5, "snippet");
                    int columnIndexOrThrow71 = CursorUtil.columnIndex(roomRawQuery5, "bodyHash");
                    int columnIndexOrThrow72 = CursorUtil.columnIndex(roomRawQuery5, "summary");
                    int columnIndexOrThrow73 = CursorUtil.columnIndex(roomRawQuery5, "urgency");
                    int columnIndexOrThrow74 = CursorUtil.columnIndex(roomRawQuery5, "tags");
                    int columnIndexOrThrow75 = CursorUtil.columnIndex(roomRawQuery5, "labels");
                    int columnIndexOrThrow76 = CursorUtil.columnIndex(roomRawQuery5, "isUnread");
                    int columnIndexOrThrow77 = CursorUtil.columnIndex(roomRawQuery5, "isStarred");
                    int columnIndexOrThrow78 = CursorUtil.columnIndex(roomRawQuery5, "insertedAt");
                    int columnIndexOrThrow79 = CursorUtil.columnIndex(roomRawQuery5, "updatedAt");
                    int columnIndexOrThrow80 = CursorUtil.columnIndex(roomRawQuery5, "embedding");
                    // As in the numbered list cases, the capacity comes from getCount and the list
                    // starts empty.
                    ArrayList arrayList4 = new ArrayList(roomRawQuery5.getCount());
                    while (roomRawQuery5.moveToNext()) {
                        arrayList4.add(new EmailEntity(roomRawQuery5.isNull(columnIndexOrThrow65) ? null : roomRawQuery5.getString(columnIndexOrThrow65), roomRawQuery5.isNull(columnIndexOrThrow66) ? null : roomRawQuery5.getString(columnIndexOrThrow66), roomRawQuery5.isNull(columnIndexOrThrow67) ? null : roomRawQuery5.getString(columnIndexOrThrow67), roomRawQuery5.isNull(columnIndexOrThrow68) ? null : roomRawQuery5.getString(columnIndexOrThrow68), roomRawQuery5.getLong(columnIndexOrThrow69), roomRawQuery5.isNull(columnIndexOrThrow70) ? null : roomRawQuery5.getString(columnIndexOrThrow70), roomRawQuery5.isNull(columnIndexOrThrow71) ? null : roomRawQuery5.getString(columnIndexOrThrow71), roomRawQuery5.isNull(columnIndexOrThrow72) ? null : roomRawQuery5.getString(columnIndexOrThrow72), roomRawQuery5.isNull(columnIndexOrThrow73) ? null : Double.valueOf(roomRawQuery5.getDouble(columnIndexOrThrow73)), roomRawQuery5.isNull(columnIndexOrThrow74) ? null : roomRawQuery5.getString(columnIndexOrThrow74), roomRawQuery5.isNull(columnIndexOrThrow75) ? null : roomRawQuery5.getString(columnIndexOrThrow75), roomRawQuery5.getInt(columnIndexOrThrow76) != 0, roomRawQuery5.getInt(columnIndexOrThrow77) != 0, roomRawQuery5.getLong(columnIndexOrThrow78), roomRawQuery5.getLong(columnIndexOrThrow79), roomRawQuery5.isNull(columnIndexOrThrow80) ? null : roomRawQuery5.getBlob(columnIndexOrThrow80)));
                    }
                    return arrayList4;
                } finally {
                    // The cleanup sequence is the same as everywhere else in call(): close the
                    // cursor, then release the statement.
                    positionX8.close();
                    roomSQLiteQuery8.release();
                }
            }
        }
    }

    /**
     * Reached only from case 5. It maps every row into an EmailEntity and returns an ArrayList in
     * cursor order, which is empty when there are no rows. It closes the cursor and releases the
     * statement before returning.
     */
    private final ArrayList queryEmailBatch() {
        RAIDatabase_Impl require = this.dao.database;
        RoomSQLiteQuery roomSQLiteQuery = this.statement;
        Cursor positionX = U0.b_2.M(require, roomSQLiteQuery, false);
        try {
            Cursor roomRawQuery = positionX;
            int columnIndexOrThrow = CursorUtil.columnIndex(roomRawQuery, "id");
            int columnIndexOrThrow2 = CursorUtil.columnIndex(roomRawQuery, "threadId");
            int columnIndexOrThrow3 = CursorUtil.columnIndex(roomRawQuery, "fromAddress");
            int columnIndexOrThrow4 = CursorUtil.columnIndex(roomRawQuery, "subject");
            int columnIndexOrThrow5 = CursorUtil.columnIndex(roomRawQuery, "dateEpoch");
            int columnIndexOrThrow6 = CursorUtil.columnIndex(roomRawQuery, "snippet");
            int columnIndexOrThrow7 = CursorUtil.columnIndex(roomRawQuery, "bodyHash");
            int columnIndexOrThrow8 = CursorUtil.columnIndex(roomRawQuery, "summary");
            int columnIndexOrThrow9 = CursorUtil.columnIndex(roomRawQuery, "urgency");
            int columnIndexOrThrow10 = CursorUtil.columnIndex(roomRawQuery, "tags");
            int columnIndexOrThrow11 = CursorUtil.columnIndex(roomRawQuery, "labels");
            int columnIndexOrThrow12 = CursorUtil.columnIndex(roomRawQuery, "isUnread");
            int columnIndexOrThrow13 = CursorUtil.columnIndex(roomRawQuery, "isStarred");
            int columnIndexOrThrow14 = CursorUtil.columnIndex(roomRawQuery, "insertedAt");
            int columnIndexOrThrow15 = CursorUtil.columnIndex(roomRawQuery, "updatedAt");
            int columnIndexOrThrow16 = CursorUtil.columnIndex(roomRawQuery, "embedding");
            // Capacity matches the row count, and rows are appended one EmailEntity per cursor
            // row.
            ArrayList arrayList = new ArrayList(roomRawQuery.getCount());
            while (roomRawQuery.moveToNext()) {
                arrayList.add(new EmailEntity(roomRawQuery.isNull(columnIndexOrThrow) ? null : roomRawQuery.getString(columnIndexOrThrow), roomRawQuery.isNull(columnIndexOrThrow2) ? null : roomRawQuery.getString(columnIndexOrThrow2), roomRawQuery.isNull(columnIndexOrThrow3) ? null : roomRawQuery.getString(columnIndexOrThrow3), roomRawQuery.isNull(columnIndexOrThrow4) ? null : roomRawQuery.getString(columnIndexOrThrow4), roomRawQuery.getLong(columnIndexOrThrow5), roomRawQuery.isNull(columnIndexOrThrow6) ? null : roomRawQuery.getString(columnIndexOrThrow6), roomRawQuery.isNull(columnIndexOrThrow7) ? null : roomRawQuery.getString(columnIndexOrThrow7), roomRawQuery.isNull(columnIndexOrThrow8) ? null : roomRawQuery.getString(columnIndexOrThrow8), roomRawQuery.isNull(columnIndexOrThrow9) ? null : Double.valueOf(roomRawQuery.getDouble(columnIndexOrThrow9)), roomRawQuery.isNull(columnIndexOrThrow10) ? null : roomRawQuery.getString(columnIndexOrThrow10), roomRawQuery.isNull(columnIndexOrThrow11) ? null : roomRawQuery.getString(columnIndexOrThrow11), roomRawQuery.getInt(columnIndexOrThrow12) != 0, roomRawQuery.getInt(columnIndexOrThrow13) != 0, roomRawQuery.getLong(columnIndexOrThrow14), roomRawQuery.getLong(columnIndexOrThrow15), roomRawQuery.isNull(columnIndexOrThrow16) ? null : roomRawQuery.getBlob(columnIndexOrThrow16)));
            }
            // The returned list no longer depends on the cursor, which is closed in the finally
            // block that follows.
            return arrayList;
        } finally {
            // Once this method releases the statement, call() returns the list directly and does
            // nothing else with the statement.
            positionX.close();
            roomSQLiteQuery.release();
        }
    }

    /**
     * Reached only from case 6. It returns an ArrayList in cursor order, keeps duplicate rows as
     * separate entries, and returns an empty list when there are no rows.
     */
    private final ArrayList queryEmailSet() {
        RAIDatabase_Impl require = this.dao.database;
        RoomSQLiteQuery roomSQLiteQuery = this.statement;
        Cursor positionX = U0.b_2.M(require, roomSQLiteQuery, false);
        try {
            Cursor roomRawQuery = positionX;
            int columnIndexOrThrow = CursorUtil.columnIndex(roomRawQuery, "id");
            int columnIndexOrThrow2 = CursorUtil.columnIndex(roomRawQuery, "threadId");
            int columnIndexOrThrow3 = CursorUtil.columnIndex(roomRawQuery, "fromAddress");
            int columnIndexOrThrow4 = CursorUtil.columnIndex(roomRawQuery, "subject");
            int columnIndexOrThrow5 = CursorUtil.columnIndex(roomRawQuery, "dateEpoch");
            int columnIndexOrThrow6 = CursorUtil.columnIndex(roomRawQuery, "snippet");
            int columnIndexOrThrow7 = CursorUtil.columnIndex(roomRawQuery, "bodyHash");
            int columnIndexOrThrow8 = CursorUtil.columnIndex(roomRawQuery, "summary");
            int columnIndexOrThrow9 = CursorUtil.columnIndex(roomRawQuery, "urgency");
            int columnIndexOrThrow10 = CursorUtil.columnIndex(roomRawQuery, "tags");
            int columnIndexOrThrow11 = CursorUtil.columnIndex(roomRawQuery, "labels");
            int columnIndexOrThrow12 = CursorUtil.columnIndex(roomRawQuery, "isUnread");
            int columnIndexOrThrow13 = CursorUtil.columnIndex(roomRawQuery, "isStarred");
            int columnIndexOrThrow14 = CursorUtil.columnIndex(roomRawQuery, "insertedAt");
            int columnIndexOrThrow15 = CursorUtil.columnIndex(roomRawQuery, "updatedAt");
            int columnIndexOrThrow16 = CursorUtil.columnIndex(roomRawQuery, "embedding");
            // The list is pre-sized from getCount, so filling it does not reallocate. Its size
            // starts at zero.
            ArrayList arrayList = new ArrayList(roomRawQuery.getCount());
            while (roomRawQuery.moveToNext()) {
                arrayList.add(new EmailEntity(roomRawQuery.isNull(columnIndexOrThrow) ? null : roomRawQuery.getString(columnIndexOrThrow), roomRawQuery.isNull(columnIndexOrThrow2) ? null : roomRawQuery.getString(columnIndexOrThrow2), roomRawQuery.isNull(columnIndexOrThrow3) ? null : roomRawQuery.getString(columnIndexOrThrow3), roomRawQuery.isNull(columnIndexOrThrow4) ? null : roomRawQuery.getString(columnIndexOrThrow4), roomRawQuery.getLong(columnIndexOrThrow5), roomRawQuery.isNull(columnIndexOrThrow6) ? null : roomRawQuery.getString(columnIndexOrThrow6), roomRawQuery.isNull(columnIndexOrThrow7) ? null : roomRawQuery.getString(columnIndexOrThrow7), roomRawQuery.isNull(columnIndexOrThrow8) ? null : roomRawQuery.getString(columnIndexOrThrow8), roomRawQuery.isNull(columnIndexOrThrow9) ? null : Double.valueOf(roomRawQuery.getDouble(columnIndexOrThrow9)), roomRawQuery.isNull(columnIndexOrThrow10) ? null : roomRawQuery.getString(columnIndexOrThrow10), roomRawQuery.isNull(columnIndexOrThrow11) ? null : roomRawQuery.getString(columnIndexOrThrow11), roomRawQuery.getInt(columnIndexOrThrow12) != 0, roomRawQuery.getInt(columnIndexOrThrow13) != 0, roomRawQuery.getLong(columnIndexOrThrow14), roomRawQuery.getLong(columnIndexOrThrow15), roomRawQuery.isNull(columnIndexOrThrow16) ? null : roomRawQuery.getBlob(columnIndexOrThrow16)));
            }
            return arrayList;
        } finally {
            // The cursor is closed on both the return path and the exception path before the
            // statement is released.
            positionX.close();
            roomSQLiteQuery.release();
        }
    }

    /**
     * Reached only from case 4. It performs the same full-row mapping as the other helpers and
     * returns the resulting ArrayList, with the same close-then-release cleanup.
     */
    private final ArrayList queryEmails() {
        RAIDatabase_Impl require = this.dao.database;
        RoomSQLiteQuery roomSQLiteQuery = this.statement;
        Cursor positionX = U0.b_2.M(require, roomSQLiteQuery, false);
        try {
            Cursor roomRawQuery = positionX;
            int columnIndexOrThrow = CursorUtil.columnIndex(roomRawQuery, "id");
            int columnIndexOrThrow2 = CursorUtil.columnIndex(roomRawQuery, "threadId");
            int columnIndexOrThrow3 = CursorUtil.columnIndex(roomRawQuery, "fromAddress");
            int columnIndexOrThrow4 = CursorUtil.columnIndex(roomRawQuery, "subject");
            int columnIndexOrThrow5 = CursorUtil.columnIndex(roomRawQuery, "dateEpoch");
            int columnIndexOrThrow6 = CursorUtil.columnIndex(roomRawQuery, "snippet");
            int columnIndexOrThrow7 = CursorUtil.columnIndex(roomRawQuery, "bodyHash");
            int columnIndexOrThrow8 = CursorUtil.columnIndex(roomRawQuery, "summary");
            int columnIndexOrThrow9 = CursorUtil.columnIndex(roomRawQuery, "urgency");
            int columnIndexOrThrow10 = CursorUtil.columnIndex(roomRawQuery, "tags");
            int columnIndexOrThrow11 = CursorUtil.columnIndex(roomRawQuery, "labels");
            int columnIndexOrThrow12 = CursorUtil.columnIndex(roomRawQuery, "isUnread");
            int columnIndexOrThrow13 = CursorUtil.columnIndex(roomRawQuery, "isStarred");
            int columnIndexOrThrow14 = CursorUtil.columnIndex(roomRawQuery, "insertedAt");
            int columnIndexOrThrow15 = CursorUtil.columnIndex(roomRawQuery, "updatedAt");
            int columnIndexOrThrow16 = CursorUtil.columnIndex(roomRawQuery, "embedding");
            // Allocates capacity for every row the cursor reports. Each loop pass adds exactly one
            // entity.
            ArrayList arrayList = new ArrayList(roomRawQuery.getCount());
            while (roomRawQuery.moveToNext()) {
                // Flags convert through != 0, urgency converts to a nullable Double, and the three
                // timestamps are read as longs with no null check.
                arrayList.add(new EmailEntity(roomRawQuery.isNull(columnIndexOrThrow) ? null : roomRawQuery.getString(columnIndexOrThrow), roomRawQuery.isNull(columnIndexOrThrow2) ? null : roomRawQuery.getString(columnIndexOrThrow2), roomRawQuery.isNull(columnIndexOrThrow3) ? null : roomRawQuery.getString(columnIndexOrThrow3), roomRawQuery.isNull(columnIndexOrThrow4) ? null : roomRawQuery.getString(columnIndexOrThrow4), roomRawQuery.getLong(columnIndexOrThrow5), roomRawQuery.isNull(columnIndexOrThrow6) ? null : roomRawQuery.getString(columnIndexOrThrow6), roomRawQuery.isNull(columnIndexOrThrow7) ? null : roomRawQuery.getString(columnIndexOrThrow7), roomRawQuery.isNull(columnIndexOrThrow8) ? null : roomRawQuery.getString(columnIndexOrThrow8), roomRawQuery.isNull(columnIndexOrThrow9) ? null : Double.valueOf(roomRawQuery.getDouble(columnIndexOrThrow9)), roomRawQuery.isNull(columnIndexOrThrow10) ? null : roomRawQuery.getString(columnIndexOrThrow10), roomRawQuery.isNull(columnIndexOrThrow11) ? null : roomRawQuery.getString(columnIndexOrThrow11), roomRawQuery.getInt(columnIndexOrThrow12) != 0, roomRawQuery.getInt(columnIndexOrThrow13) != 0, roomRawQuery.getLong(columnIndexOrThrow14), roomRawQuery.getLong(columnIndexOrThrow15), roomRawQuery.isNull(columnIndexOrThrow16) ? null : roomRawQuery.getBlob(columnIndexOrThrow16)));
            }
            return arrayList;
        } finally {
            // Both cleanup steps run whether the loop completes or an exception escapes it. The
            // statement cannot be used again after this point.
            positionX.close();
            roomSQLiteQuery.release();
        }
    }
}
