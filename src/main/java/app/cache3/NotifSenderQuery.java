/*
 * Runs a Room query on notif_senders and maps the cursor into a result. Variants 0 and 1 turn
 * every row into a NotifSenderEntity built from thirteen named columns. Any other variant returns
 * a single String: the first column of the first row, or null. Variants other than 0 release
 * roomQuery in call() after closing the cursor, while variant 0 only closes the cursor and leaves
 * the release to finalize(). NotifSenderDao uses variant 1 for all senders and variant 2 for one
 * override.
 */
package app.cache3;

import android.database.Cursor;

import com.ixrovio.rai.notifications.data.NotifSenderEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class NotifSenderQuery implements Callable {
    /**
     * With 0, roomQuery stays acquired after call(). With 1 and every other value, it is released
     * before call() returns.
     */
    public final int variant;
    public final NotifSenderDao dao;
    public final androidx.room.RoomSQLiteQuery roomQuery;

    public NotifSenderQuery(NotifSenderDao dao, androidx.room.RoomSQLiteQuery roomQuery, int i) {
        this.variant = i;
        this.dao = dao;
        this.roomQuery = roomQuery;
    }

    @Override
    public void finalize() throws Throwable {
        // variant 0 leaves its query open in call(), so it is released here
        switch (variant) {
                case 0:
        this.roomQuery.release();
                    break;
                default:
                    super.finalize();
                    break;
            }
    }

    @Override
    public final Object call() {
        // Each branch opens its own cursor and closes it in finally, so a failure while reading
        // never leaves the cursor open.
        int switchId = variant;
        NotifSenderDao notifSenderDao = this.dao;
        androidx.room.RoomSQLiteQuery roomSqlQuery = this.roomQuery;
        switch (switchId) {
            case 0:
                Cursor cursorQueryCopyingWindow = U0.b_2.M(notifSenderDao.database, roomSqlQuery, false);
                try {
                    // Positions come from T5.e_2.C by column name, once per call, and every row is
                    // read through them.
                    int columnIndexC = T5.e_2.C(cursorQueryCopyingWindow, "id");
                    int columnIndexC2 = T5.e_2.C(cursorQueryCopyingWindow, "packageName");
                    int columnIndexC3 = T5.e_2.C(cursorQueryCopyingWindow, "senderKey");
                    int columnIndexC4 = T5.e_2.C(cursorQueryCopyingWindow, "displayName");
                    int columnIndexC5 = T5.e_2.C(cursorQueryCopyingWindow, "received");
                    int columnIndexC6 = T5.e_2.C(cursorQueryCopyingWindow, "held");
                    int columnIndexC7 = T5.e_2.C(cursorQueryCopyingWindow, "opened");
                    int columnIndexC8 = T5.e_2.C(cursorQueryCopyingWindow, "dismissed");
                    int columnIndexC9 = T5.e_2.C(cursorQueryCopyingWindow, "replied");
                    int columnIndexC10 = T5.e_2.C(cursorQueryCopyingWindow, "decayedOpened");
                    int columnIndexC11 = T5.e_2.C(cursorQueryCopyingWindow, "decayedSeen");
                    int columnIndexC12 = T5.e_2.C(cursorQueryCopyingWindow, "override");
                    int columnIndexC13 = T5.e_2.C(cursorQueryCopyingWindow, "updatedAt");
                    // The list is presized from getCount(), and no rows gives an empty list.
                    ArrayList arrayList = new ArrayList(cursorQueryCopyingWindow.getCount());
                    while (cursorQueryCopyingWindow.moveToNext()) {
                        // The text columns id, packageName, senderKey, displayName and override
                        // become null when NULL. The five counters are read with getInt,
                        // decayedOpened and decayedSeen with getFloat, and updatedAt with getLong,
                        // none of them null-checked. The constructor order is id, packageName,
                        // senderKey, displayName, received, held, opened, dismissed, replied,
                        // decayedOpened, decayedSeen, override, updatedAt.
                        arrayList.add(new NotifSenderEntity(cursorQueryCopyingWindow.isNull(columnIndexC) ? null : cursorQueryCopyingWindow.getString(columnIndexC), cursorQueryCopyingWindow.isNull(columnIndexC2) ? null : cursorQueryCopyingWindow.getString(columnIndexC2), cursorQueryCopyingWindow.isNull(columnIndexC3) ? null : cursorQueryCopyingWindow.getString(columnIndexC3), cursorQueryCopyingWindow.isNull(columnIndexC4) ? null : cursorQueryCopyingWindow.getString(columnIndexC4), cursorQueryCopyingWindow.getInt(columnIndexC5), cursorQueryCopyingWindow.getInt(columnIndexC6), cursorQueryCopyingWindow.getInt(columnIndexC7), cursorQueryCopyingWindow.getInt(columnIndexC8), cursorQueryCopyingWindow.getInt(columnIndexC9), cursorQueryCopyingWindow.getFloat(columnIndexC10), cursorQueryCopyingWindow.getFloat(columnIndexC11), cursorQueryCopyingWindow.isNull(columnIndexC12) ? null : cursorQueryCopyingWindow.getString(columnIndexC12), cursorQueryCopyingWindow.getLong(columnIndexC13)));
                    }
                    return arrayList;
                } finally {
                    // Only the cursor is closed, so roomQuery remains acquired and a later call()
                    // can execute it again.
                    cursorQueryCopyingWindow.close();
                }
            // Uses the same mapping as case 0. The only difference is that the query is released
            // after the cursor closes.
            case 1:
                Cursor cursorQueryCopyingWindow2 = U0.b_2.M(notifSenderDao.database, roomSqlQuery, false);
                try {
                    int columnIndexC14 = T5.e_2.C(cursorQueryCopyingWindow2, "id");
                    int columnIndexC15 = T5.e_2.C(cursorQueryCopyingWindow2, "packageName");
                    int columnIndexC16 = T5.e_2.C(cursorQueryCopyingWindow2, "senderKey");
                    int columnIndexC17 = T5.e_2.C(cursorQueryCopyingWindow2, "displayName");
                    int columnIndexC18 = T5.e_2.C(cursorQueryCopyingWindow2, "received");
                    int columnIndexC19 = T5.e_2.C(cursorQueryCopyingWindow2, "held");
                    int columnIndexC20 = T5.e_2.C(cursorQueryCopyingWindow2, "opened");
                    int columnIndexC21 = T5.e_2.C(cursorQueryCopyingWindow2, "dismissed");
                    int columnIndexC22 = T5.e_2.C(cursorQueryCopyingWindow2, "replied");
                    int columnIndexC23 = T5.e_2.C(cursorQueryCopyingWindow2, "decayedOpened");
                    int columnIndexC24 = T5.e_2.C(cursorQueryCopyingWindow2, "decayedSeen");
                    int columnIndexC25 = T5.e_2.C(cursorQueryCopyingWindow2, "override");
                    int columnIndexC26 = T5.e_2.C(cursorQueryCopyingWindow2, "updatedAt");
                    ArrayList arrayList2 = new ArrayList(cursorQueryCopyingWindow2.getCount());
                    while (cursorQueryCopyingWindow2.moveToNext()) {
                        arrayList2.add(new NotifSenderEntity(cursorQueryCopyingWindow2.isNull(columnIndexC14) ? null : cursorQueryCopyingWindow2.getString(columnIndexC14), cursorQueryCopyingWindow2.isNull(columnIndexC15) ? null : cursorQueryCopyingWindow2.getString(columnIndexC15), cursorQueryCopyingWindow2.isNull(columnIndexC16) ? null : cursorQueryCopyingWindow2.getString(columnIndexC16), cursorQueryCopyingWindow2.isNull(columnIndexC17) ? null : cursorQueryCopyingWindow2.getString(columnIndexC17), cursorQueryCopyingWindow2.getInt(columnIndexC18), cursorQueryCopyingWindow2.getInt(columnIndexC19), cursorQueryCopyingWindow2.getInt(columnIndexC20), cursorQueryCopyingWindow2.getInt(columnIndexC21), cursorQueryCopyingWindow2.getInt(columnIndexC22), cursorQueryCopyingWindow2.getFloat(columnIndexC23), cursorQueryCopyingWindow2.getFloat(columnIndexC24), cursorQueryCopyingWindow2.isNull(columnIndexC25) ? null : cursorQueryCopyingWindow2.getString(columnIndexC25), cursorQueryCopyingWindow2.getLong(columnIndexC26)));
                    }
                    return arrayList2;
                } finally {
                    cursorQueryCopyingWindow2.close();
                    // After release the query goes back to Room's pool, so this NotifSenderQuery
                    // must not run call() again.
                    roomSqlQuery.release();
                }
            default:
                // Serves single-value lookups such as getOverride. It ignores column names and
                // reads position 0, so the SELECT must put the wanted value first.
                Cursor cursorQueryCopyingWindow3 = U0.b_2.M(notifSenderDao.database, roomSqlQuery, false);
                try {
                    // moveToFirst() is false for an empty result, which gives null. Otherwise a
                    // NULL value also gives null, and text is returned as it is. Rows after the
                    // first are never read.
                    return cursorQueryCopyingWindow3.moveToFirst() ? cursorQueryCopyingWindow3.isNull(0) ? null : cursorQueryCopyingWindow3.getString(0) : null;
                } finally {
                    cursorQueryCopyingWindow3.close();
                    roomSqlQuery.release();
                }
        }
    }
}
