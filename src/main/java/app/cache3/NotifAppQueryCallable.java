/*
 * Runs a prepared SELECT against the DAO's database and turns each row into a NotifAppEntity. kind
 * decides the shape of the result and when the query is freed. Kind 0 reads only the first row and
 * returns it or null. Kind 1 returns every row as a list but leaves the query for finalize. Any
 * other value returns every row and releases the query at once. Each branch looks up all thirteen
 * column indexes by name before reading, then closes the cursor in a finally block.
 */
package app.cache3;

import android.database.Cursor;

import app.db.RoomSqlQuery;
import app.dbutil.CursorColumns;

import com.ixrovio.rai.data.local.RAIDatabase_Impl;
import com.ixrovio.rai.notifications.data.NotifAppEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class NotifAppQueryCallable implements Callable {
    /**
     * Selects the branch of both call and finalize. getAppByPackage passes 0 and getAllApps passes
     * 2.
     */
    public final int kind;
    public final NotifAppDao dao;
    /**
     * Owned by this callable after construction. It is released at the end of call for kinds other
     * than 1, and only in finalize for kind 1, so a kind-1 callable can run the same query more
     * than once.
     */
    public final androidx.room.RoomSQLiteQuery query;

    public NotifAppQueryCallable(NotifAppDao dao, androidx.room.RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {

        switch (this.kind) {
            case 0:{
                RAIDatabase_Impl database = dao.database;
                androidx.room.RoomSQLiteQuery query = this.query;
                Cursor cursor = U0.b_2.M(database, query, false);
                Object result;
                try {
                    // Indexes are found by name, so the column order of SELECT * does not matter.
                    // A missing column throws here, before any row is read, and the finally block
                    // still closes the cursor and releases the query.
                    int packageNameIndex = CursorColumns.getColumnIndexOrThrow(cursor, "packageName");
                    int labelIndex = CursorColumns.getColumnIndexOrThrow(cursor, "label");
                    int appClassIndex = CursorColumns.getColumnIndexOrThrow(cursor, "appClass");
                    int firstSeenAtIndex = CursorColumns.getColumnIndexOrThrow(cursor, "firstSeenAt");
                    int receivedIndex = CursorColumns.getColumnIndexOrThrow(cursor, "received");
                    int heldIndex = CursorColumns.getColumnIndexOrThrow(cursor, "held");
                    int openedIndex = CursorColumns.getColumnIndexOrThrow(cursor, "opened");
                    int dismissedIndex = CursorColumns.getColumnIndexOrThrow(cursor, "dismissed");
                    int repliedIndex = CursorColumns.getColumnIndexOrThrow(cursor, "replied");
                    int decayedOpenedIndex = CursorColumns.getColumnIndexOrThrow(cursor, "decayedOpened");
                    int decayedSeenIndex = CursorColumns.getColumnIndexOrThrow(cursor, "decayedSeen");
                    int overrideIndex = CursorColumns.getColumnIndexOrThrow(cursor, "override");
                    int updatedAtIndex = CursorColumns.getColumnIndexOrThrow(cursor, "updatedAt");
                    // Only the first row is mapped and any further rows are ignored. With no rows,
                    // result stays null and null is returned.
                    boolean moveToFirst = cursor.moveToFirst();
                    String override = null;
                    result = null;
                    if (moveToFirst) {
                        // Text columns are checked with isNull so that SQL NULL becomes Java null.
                        // The numeric columns below are read without a null check.
                        String packageName = cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex);
                        String label = cursor.isNull(labelIndex) ? null : cursor.getString(labelIndex);
                        String appClass = cursor.isNull(appClassIndex) ? null : cursor.getString(appClassIndex);
                        long firstSeenAt = cursor.getLong(firstSeenAtIndex);
                        int received = cursor.getInt(receivedIndex);
                        int held = cursor.getInt(heldIndex);
                        int opened = cursor.getInt(openedIndex);
                        int dismissed = cursor.getInt(dismissedIndex);
                        int replied = cursor.getInt(repliedIndex);
                        float decayedOpened = cursor.getFloat(decayedOpenedIndex);
                        float decayedSeen = cursor.getFloat(decayedSeenIndex);
                        if (!cursor.isNull(overrideIndex)) {
                            override = cursor.getString(overrideIndex);
                            result = override;
                        }
                        long updatedAt = cursor.getLong(updatedAtIndex);
                        // This assignment replaces whatever result held before, so a found row
                        // always yields a NotifAppEntity. Values are passed positionally in the
                        // order packageName, label, appClass, firstSeenAt, received, held, opened,
                        // dismissed, replied, decayedOpened, decayedSeen, override, updatedAt,
                        // which must match the entity's constructor.
                        result = new NotifAppEntity(packageName, label, appClass, firstSeenAt, received, held, opened, dismissed, replied, decayedOpened, decayedSeen, override, updatedAt);
                    }
                } finally {
                    // Both calls run even if a column lookup or read throws, so neither the cursor
                    // nor the query is left open on failure.
                    cursor.close();
                    query.release();
                }
                return result;
            }
            case 1:{
                // Reads the same thirteen columns as the default branch but leaves this.query
                // unreleased when done.
                Cursor cursor = U0.b_2.M(dao.database, this.query, false);
                ArrayList list;
                try {
                    int packageNameIndex = CursorColumns.getColumnIndexOrThrow(cursor, "packageName");
                    int labelIndex = CursorColumns.getColumnIndexOrThrow(cursor, "label");
                    int appClassIndex = CursorColumns.getColumnIndexOrThrow(cursor, "appClass");
                    int firstSeenAtIndex = CursorColumns.getColumnIndexOrThrow(cursor, "firstSeenAt");
                    int receivedIndex = CursorColumns.getColumnIndexOrThrow(cursor, "received");
                    int heldIndex = CursorColumns.getColumnIndexOrThrow(cursor, "held");
                    int openedIndex = CursorColumns.getColumnIndexOrThrow(cursor, "opened");
                    int dismissedIndex = CursorColumns.getColumnIndexOrThrow(cursor, "dismissed");
                    int repliedIndex = CursorColumns.getColumnIndexOrThrow(cursor, "replied");
                    int decayedOpenedIndex = CursorColumns.getColumnIndexOrThrow(cursor, "decayedOpened");
                    int decayedSeenIndex = CursorColumns.getColumnIndexOrThrow(cursor, "decayedSeen");
                    int overrideIndex = CursorColumns.getColumnIndexOrThrow(cursor, "override");
                    int updatedAtIndex = CursorColumns.getColumnIndexOrThrow(cursor, "updatedAt");
                    // Presized to the cursor's row count, so three rows give an ArrayList of
                    // capacity 3 with no regrowth.
                    list = new ArrayList<>(cursor.getCount());
                    // moveToNext, starting from the position before the first row, visits every
                    // row once. An empty result gives an empty list, not the null that case 0
                    // returns.
                    while (cursor.moveToNext()) {
                        // Declared inside the loop, so a row with a NULL override gets null rather
                        // than the previous row's value.
                        String override = null;
                        String packageName = cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex);
                        String label = cursor.isNull(labelIndex) ? null : cursor.getString(labelIndex);
                        String appClass = cursor.isNull(appClassIndex) ? null : cursor.getString(appClassIndex);
                        long firstSeenAt = cursor.getLong(firstSeenAtIndex);
                        int received = cursor.getInt(receivedIndex);
                        int held = cursor.getInt(heldIndex);
                        int opened = cursor.getInt(openedIndex);
                        int dismissed = cursor.getInt(dismissedIndex);
                        int replied = cursor.getInt(repliedIndex);
                        float decayedOpened = cursor.getFloat(decayedOpenedIndex);
                        float decayedSeen = cursor.getFloat(decayedSeenIndex);
                        if (!cursor.isNull(overrideIndex)) {
                            override = cursor.getString(overrideIndex);
                        }
                        long updatedAt = cursor.getLong(updatedAtIndex);
                        list.add(new NotifAppEntity(packageName, label, appClass, firstSeenAt, received, held, opened, dismissed, replied, decayedOpened, decayedSeen, override, updatedAt));
                    }
                } finally {
                    // Only the cursor is closed here. The query stays owned by this object until
                    // finalize.
                    cursor.close();
                }
                return list;
            }
            // Reached by getAllApps with kind 2 and by any kind other than 0 and 1. It returns a
            // list and releases the query after use.
            default:{
                RAIDatabase_Impl database = dao.database;
                androidx.room.RoomSQLiteQuery query = this.query;
                Cursor cursor = U0.b_2.M(database, query, false);
                ArrayList list;
                try {
                    int packageNameIndex = CursorColumns.getColumnIndexOrThrow(cursor, "packageName");
                    int labelIndex = CursorColumns.getColumnIndexOrThrow(cursor, "label");
                    int appClassIndex = CursorColumns.getColumnIndexOrThrow(cursor, "appClass");
                    int firstSeenAtIndex = CursorColumns.getColumnIndexOrThrow(cursor, "firstSeenAt");
                    int receivedIndex = CursorColumns.getColumnIndexOrThrow(cursor, "received");
                    int heldIndex = CursorColumns.getColumnIndexOrThrow(cursor, "held");
                    int openedIndex = CursorColumns.getColumnIndexOrThrow(cursor, "opened");
                    int dismissedIndex = CursorColumns.getColumnIndexOrThrow(cursor, "dismissed");
                    int repliedIndex = CursorColumns.getColumnIndexOrThrow(cursor, "replied");
                    int decayedOpenedIndex = CursorColumns.getColumnIndexOrThrow(cursor, "decayedOpened");
                    int decayedSeenIndex = CursorColumns.getColumnIndexOrThrow(cursor, "decayedSeen");
                    int overrideIndex = CursorColumns.getColumnIndexOrThrow(cursor, "override");
                    int updatedAtIndex = CursorColumns.getColumnIndexOrThrow(cursor, "updatedAt");
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String override = null;
                        String packageName = cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex);
                        String label = cursor.isNull(labelIndex) ? null : cursor.getString(labelIndex);
                        String appClass = cursor.isNull(appClassIndex) ? null : cursor.getString(appClassIndex);
                        long firstSeenAt = cursor.getLong(firstSeenAtIndex);
                        int received = cursor.getInt(receivedIndex);
                        int held = cursor.getInt(heldIndex);
                        int opened = cursor.getInt(openedIndex);
                        int dismissed = cursor.getInt(dismissedIndex);
                        int replied = cursor.getInt(repliedIndex);
                        float decayedOpened = cursor.getFloat(decayedOpenedIndex);
                        float decayedSeen = cursor.getFloat(decayedSeenIndex);
                        // override is set only when the column is non-null; otherwise the per-row
                        // null stays.
                        if (!cursor.isNull(overrideIndex)) {
                            override = cursor.getString(overrideIndex);
                        }
                        long updatedAt = cursor.getLong(updatedAtIndex);
                        list.add(new NotifAppEntity(packageName, label, appClass, firstSeenAt, received, held, opened, dismissed, replied, decayedOpened, decayedSeen, override, updatedAt));
                    }
                } finally {
                    cursor.close();
                    // The query is released here, so finalize does nothing for this kind beyond
                    // calling super.finalize.
                    query.release();
                }
                return list;
            }
        }
    }

    /**
     * Kind 1 frees its query when the garbage collector finalizes this object, at a time the
     * runtime chooses. Other kinds already released theirs in call and only defer to Object's
     * finalizer.
     */
    @Override
    public void finalize() throws Throwable {
        switch (kind) {
            case 1:
                // This query is not released after the call, so release it here.
                query.release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
