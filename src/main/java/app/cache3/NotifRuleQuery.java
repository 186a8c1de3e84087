/*
 * Turns a Room query on notif_rules into a list of NotifRuleEntity. call() gets a Cursor for
 * roomQuery from U0.b_2.M and resolves the twelve column names through T5.e_2.C once. It then
 * walks every row, mapping NULL text columns and a NULL decidedAt or rejectedAt to null. Variants
 * 0 and 1 release the query in call() after closing the cursor. The default branch only closes the
 * cursor. NotifRuleDao builds its readers with variant 0.
 */
package app.cache3;

import android.database.Cursor;

import com.ixrovio.rai.notifications.data.NotifRuleEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class NotifRuleQuery implements Callable {
    /**
     * Selects the branch in both call() and finalize(). With 0 and 1, roomQuery is released as
     * soon as reading ends. Any other value takes the default branch, which does not release it.
     */
    public final int variant;
    /**
     * Used only for the database that the cursor is opened on.
     */
    public final NotifRuleDao dao;
    /**
     * The caller binds this before construction. Once a branch has released it, it must not be
     * bound or executed again, because RoomSQLiteQuery.release hands it back to Room's shared
     * pool.
     */
    public final androidx.room.RoomSQLiteQuery roomQuery;

    public NotifRuleQuery(NotifRuleDao dao, androidx.room.RoomSQLiteQuery roomQuery, int i) {
        this.variant = i;
        this.dao = dao;
        this.roomQuery = roomQuery;
    }

    @Override
    public void finalize() throws Throwable {
        // variant 2 leaves its query open in call(), so it is released here
        switch (variant) {
                case 2:
        this.roomQuery.release();
                    break;
                default:
                    super.finalize();
                    break;
            }
    }

    @Override
    public final Object call() {
        // The final fields are copied into locals once. Each branch then opens its own cursor, and
        // an exception thrown while reading still reaches the finally block that closes it.
        int switchId = variant;
        NotifRuleDao notifRuleDao = this.dao;
        androidx.room.RoomSQLiteQuery roomSqlQuery = this.roomQuery;
        switch (switchId) {
            case 0:
                // The cursor returned here belongs to this branch alone and is closed in the
                // matching finally.
                Cursor cursorQueryCopyingWindow = U0.b_2.M(notifRuleDao.database, roomSqlQuery, false);
                try {
                    // Each column name is passed to T5.e_2.C once before the loop, and every row
                    // is read from the ints it returns.
                    int columnIndexC = T5.e_2.C(cursorQueryCopyingWindow, "id");
                    int columnIndexC2 = T5.e_2.C(cursorQueryCopyingWindow, "kind");
                    int columnIndexC3 = T5.e_2.C(cursorQueryCopyingWindow, "packageName");
                    int columnIndexC4 = T5.e_2.C(cursorQueryCopyingWindow, "senderKey");
                    int columnIndexC5 = T5.e_2.C(cursorQueryCopyingWindow, "keyword");
                    int columnIndexC6 = T5.e_2.C(cursorQueryCopyingWindow, "action");
                    int columnIndexC7 = T5.e_2.C(cursorQueryCopyingWindow, "source");
                    int columnIndexC8 = T5.e_2.C(cursorQueryCopyingWindow, "status");
                    int columnIndexC9 = T5.e_2.C(cursorQueryCopyingWindow, "reason");
                    int columnIndexC10 = T5.e_2.C(cursorQueryCopyingWindow, "createdAt");
                    int columnIndexC11 = T5.e_2.C(cursorQueryCopyingWindow, "decidedAt");
                    int columnIndexC12 = T5.e_2.C(cursorQueryCopyingWindow, "rejectedAt");
                    // The list is sized from getCount() up front. A query with no rows returns
                    // this empty list rather than null.
                    ArrayList arrayList = new ArrayList(cursorQueryCopyingWindow.getCount());
                    // The cursor starts before its first row, so moveToNext() visits each row
                    // exactly once and returns false after the last one.
                    while (cursorQueryCopyingWindow.moveToNext()) {
                        // Each text column is checked with isNull first. A NULL id, kind or other
                        // text value therefore becomes a null String field instead of being read
                        // with getString.
                        String string = cursorQueryCopyingWindow.isNull(columnIndexC) ? null : cursorQueryCopyingWindow.getString(columnIndexC);
                        String string2 = cursorQueryCopyingWindow.isNull(columnIndexC2) ? null : cursorQueryCopyingWindow.getString(columnIndexC2);
                        String string3 = cursorQueryCopyingWindow.isNull(columnIndexC3) ? null : cursorQueryCopyingWindow.getString(columnIndexC3);
                        String string4 = cursorQueryCopyingWindow.isNull(columnIndexC4) ? null : cursorQueryCopyingWindow.getString(columnIndexC4);
                        String string5 = cursorQueryCopyingWindow.isNull(columnIndexC5) ? null : cursorQueryCopyingWindow.getString(columnIndexC5);
                        String string6 = cursorQueryCopyingWindow.isNull(columnIndexC6) ? null : cursorQueryCopyingWindow.getString(columnIndexC6);
                        String string7 = cursorQueryCopyingWindow.isNull(columnIndexC7) ? null : cursorQueryCopyingWindow.getString(columnIndexC7);
                        String string8 = cursorQueryCopyingWindow.isNull(columnIndexC8) ? null : cursorQueryCopyingWindow.getString(columnIndexC8);
                        String string9 = cursorQueryCopyingWindow.isNull(columnIndexC9) ? null : cursorQueryCopyingWindow.getString(columnIndexC9);
                        // createdAt is read with getLong and no isNull check, unlike decidedAt and
                        // rejectedAt just below.
                        long j = cursorQueryCopyingWindow.getLong(columnIndexC10);
                        // Constructor arguments follow the column order id, kind, packageName,
                        // senderKey, keyword, action, source, status, reason, createdAt,
                        // decidedAt, rejectedAt. For a row with createdAt 100, decidedAt NULL and
                        // rejectedAt 250, the entity gets 100L, null and Long.valueOf(250).
                        arrayList.add(new NotifRuleEntity(string, string2, string3, string4, string5, string6, string7, string8, string9, j, cursorQueryCopyingWindow.isNull(columnIndexC11) ? null : Long.valueOf(cursorQueryCopyingWindow.getLong(columnIndexC11)), cursorQueryCopyingWindow.isNull(columnIndexC12) ? null : Long.valueOf(cursorQueryCopyingWindow.getLong(columnIndexC12))));
                    }
                    return arrayList;
                } finally {
                    // The cursor is closed before the query is released. Both steps happen whether
                    // the loop finishes or throws.
                    cursorQueryCopyingWindow.close();
                    roomSqlQuery.release();
                }
            // Case 1 repeats case 0 step for step, including the release in finally. The variant
            // number is the only thing that tells the two apart.
            case 1:
                Cursor cursorQueryCopyingWindow2 = U0.b_2.M(notifRuleDao.database, roomSqlQuery, false);
                try {
                    int columnIndexC13 = T5.e_2.C(cursorQueryCopyingWindow2, "id");
                    int columnIndexC14 = T5.e_2.C(cursorQueryCopyingWindow2, "kind");
                    int columnIndexC15 = T5.e_2.C(cursorQueryCopyingWindow2, "packageName");
                    int columnIndexC16 = T5.e_2.C(cursorQueryCopyingWindow2, "senderKey");
                    int columnIndexC17 = T5.e_2.C(cursorQueryCopyingWindow2, "keyword");
                    int columnIndexC18 = T5.e_2.C(cursorQueryCopyingWindow2, "action");
                    int columnIndexC19 = T5.e_2.C(cursorQueryCopyingWindow2, "source");
                    int columnIndexC20 = T5.e_2.C(cursorQueryCopyingWindow2, "status");
                    int columnIndexC21 = T5.e_2.C(cursorQueryCopyingWindow2, "reason");
                    int columnIndexC22 = T5.e_2.C(cursorQueryCopyingWindow2, "createdAt");
                    int columnIndexC23 = T5.e_2.C(cursorQueryCopyingWindow2, "decidedAt");
                    int columnIndexC24 = T5.e_2.C(cursorQueryCopyingWindow2, "rejectedAt");
                    ArrayList arrayList2 = new ArrayList(cursorQueryCopyingWindow2.getCount());
                    while (cursorQueryCopyingWindow2.moveToNext()) {
                        String string10 = cursorQueryCopyingWindow2.isNull(columnIndexC13) ? null : cursorQueryCopyingWindow2.getString(columnIndexC13);
                        String string11 = cursorQueryCopyingWindow2.isNull(columnIndexC14) ? null : cursorQueryCopyingWindow2.getString(columnIndexC14);
                        String string12 = cursorQueryCopyingWindow2.isNull(columnIndexC15) ? null : cursorQueryCopyingWindow2.getString(columnIndexC15);
                        String string13 = cursorQueryCopyingWindow2.isNull(columnIndexC16) ? null : cursorQueryCopyingWindow2.getString(columnIndexC16);
                        String string14 = cursorQueryCopyingWindow2.isNull(columnIndexC17) ? null : cursorQueryCopyingWindow2.getString(columnIndexC17);
                        String string15 = cursorQueryCopyingWindow2.isNull(columnIndexC18) ? null : cursorQueryCopyingWindow2.getString(columnIndexC18);
                        String string16 = cursorQueryCopyingWindow2.isNull(columnIndexC19) ? null : cursorQueryCopyingWindow2.getString(columnIndexC19);
                        String string17 = cursorQueryCopyingWindow2.isNull(columnIndexC20) ? null : cursorQueryCopyingWindow2.getString(columnIndexC20);
                        String string18 = cursorQueryCopyingWindow2.isNull(columnIndexC21) ? null : cursorQueryCopyingWindow2.getString(columnIndexC21);
                        long j2 = cursorQueryCopyingWindow2.getLong(columnIndexC22);
                        arrayList2.add(new NotifRuleEntity(string10, string11, string12, string13, string14, string15, string16, string17, string18, j2, cursorQueryCopyingWindow2.isNull(columnIndexC23) ? null : Long.valueOf(cursorQueryCopyingWindow2.getLong(columnIndexC23)), cursorQueryCopyingWindow2.isNull(columnIndexC24) ? null : Long.valueOf(cursorQueryCopyingWindow2.getLong(columnIndexC24))));
                    }
                    return arrayList2;
                } finally {
                    cursorQueryCopyingWindow2.close();
                    roomSqlQuery.release();
                }
            // Reached by variant 2 and by any value other than 0 and 1. It reads the same twelve
            // columns into the same entity shape.
            default:
                Cursor cursorQueryCopyingWindow3 = U0.b_2.M(notifRuleDao.database, roomSqlQuery, false);
                try {
                    int columnIndexC25 = T5.e_2.C(cursorQueryCopyingWindow3, "id");
                    int columnIndexC26 = T5.e_2.C(cursorQueryCopyingWindow3, "kind");
                    int columnIndexC27 = T5.e_2.C(cursorQueryCopyingWindow3, "packageName");
                    int columnIndexC28 = T5.e_2.C(cursorQueryCopyingWindow3, "senderKey");
                    int columnIndexC29 = T5.e_2.C(cursorQueryCopyingWindow3, "keyword");
                    int columnIndexC30 = T5.e_2.C(cursorQueryCopyingWindow3, "action");
                    int columnIndexC31 = T5.e_2.C(cursorQueryCopyingWindow3, "source");
                    int columnIndexC32 = T5.e_2.C(cursorQueryCopyingWindow3, "status");
                    int columnIndexC33 = T5.e_2.C(cursorQueryCopyingWindow3, "reason");
                    int columnIndexC34 = T5.e_2.C(cursorQueryCopyingWindow3, "createdAt");
                    int columnIndexC35 = T5.e_2.C(cursorQueryCopyingWindow3, "decidedAt");
                    int columnIndexC36 = T5.e_2.C(cursorQueryCopyingWindow3, "rejectedAt");
                    // As in the other branches, an empty result gives an empty list.
                    ArrayList arrayList3 = new ArrayList(cursorQueryCopyingWindow3.getCount());
                    while (cursorQueryCopyingWindow3.moveToNext()) {
                        String string19 = cursorQueryCopyingWindow3.isNull(columnIndexC25) ? null : cursorQueryCopyingWindow3.getString(columnIndexC25);
                        String string20 = cursorQueryCopyingWindow3.isNull(columnIndexC26) ? null : cursorQueryCopyingWindow3.getString(columnIndexC26);
                        String string21 = cursorQueryCopyingWindow3.isNull(columnIndexC27) ? null : cursorQueryCopyingWindow3.getString(columnIndexC27);
                        String string22 = cursorQueryCopyingWindow3.isNull(columnIndexC28) ? null : cursorQueryCopyingWindow3.getString(columnIndexC28);
                        String string23 = cursorQueryCopyingWindow3.isNull(columnIndexC29) ? null : cursorQueryCopyingWindow3.getString(columnIndexC29);
                        String string24 = cursorQueryCopyingWindow3.isNull(columnIndexC30) ? null : cursorQueryCopyingWindow3.getString(columnIndexC30);
                        String string25 = cursorQueryCopyingWindow3.isNull(columnIndexC31) ? null : cursorQueryCopyingWindow3.getString(columnIndexC31);
                        String string26 = cursorQueryCopyingWindow3.isNull(columnIndexC32) ? null : cursorQueryCopyingWindow3.getString(columnIndexC32);
                        String string27 = cursorQueryCopyingWindow3.isNull(columnIndexC33) ? null : cursorQueryCopyingWindow3.getString(columnIndexC33);
                        long j3 = cursorQueryCopyingWindow3.getLong(columnIndexC34);
                        arrayList3.add(new NotifRuleEntity(string19, string20, string21, string22, string23, string24, string25, string26, string27, j3, cursorQueryCopyingWindow3.isNull(columnIndexC35) ? null : Long.valueOf(cursorQueryCopyingWindow3.getLong(columnIndexC35)), cursorQueryCopyingWindow3.isNull(columnIndexC36) ? null : Long.valueOf(cursorQueryCopyingWindow3.getLong(columnIndexC36))));
                    }
                    return arrayList3;
                } finally {
                    // Only the cursor is closed here. roomQuery stays acquired after call()
                    // returns, so the same bound query remains usable if call() is invoked again.
                    cursorQueryCopyingWindow3.close();
                }
        }
    }
}
