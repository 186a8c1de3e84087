/*
 * Maps every row of a notif_settings query into a NotifSettingEntity holding a key and a value,
 * either of which becomes null when its column is NULL. Variant 0 only closes the cursor, so
 * roomQuery stays usable across repeated call() invocations and is released in finalize(). Any
 * other variant also releases the query once the rows are read.
 */
package app.cache3;

import android.database.Cursor;

import com.ixrovio.rai.notifications.data.NotifSettingEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class NotifSettingQuery implements Callable {
    /**
     * With 0, roomQuery stays acquired after call(). With every other value, it is released.
     */
    public final int variant;
    public final NotifSettingDao dao;
    public final androidx.room.RoomSQLiteQuery roomQuery;

    public NotifSettingQuery(NotifSettingDao dao, androidx.room.RoomSQLiteQuery roomSqlQuery, int i) {
        this.variant = i;
        this.dao = dao;
        this.roomQuery = roomSqlQuery;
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
        int switchId = variant;
        NotifSettingDao notifSettingDao = this.dao;
        androidx.room.RoomSQLiteQuery roomSqlQuery = this.roomQuery;
        switch (switchId) {
            case 0:
                Cursor cursorQueryCopyingWindow = U0.b_2.M(notifSettingDao.database, roomSqlQuery, false);
                try {
                    // Both positions are looked up by name once before the loop. With no rows, the
                    // result is an empty list.
                    int columnIndexC = T5.e_2.C(cursorQueryCopyingWindow, "key");
                    int columnIndexC2 = T5.e_2.C(cursorQueryCopyingWindow, "value");
                    ArrayList arrayList = new ArrayList(cursorQueryCopyingWindow.getCount());
                    while (cursorQueryCopyingWindow.moveToNext()) {
                        // Arguments are key then value. A row with key 'a' and a NULL value yields
                        // an entity whose value is null.
                        arrayList.add(new NotifSettingEntity(cursorQueryCopyingWindow.isNull(columnIndexC) ? null : cursorQueryCopyingWindow.getString(columnIndexC), cursorQueryCopyingWindow.isNull(columnIndexC2) ? null : cursorQueryCopyingWindow.getString(columnIndexC2)));
                    }
                    return arrayList;
                } finally {
                    cursorQueryCopyingWindow.close();
                }
            default:
                Cursor cursorQueryCopyingWindow2 = U0.b_2.M(notifSettingDao.database, roomSqlQuery, false);
                try {
                    int columnIndexC3 = T5.e_2.C(cursorQueryCopyingWindow2, "key");
                    int columnIndexC4 = T5.e_2.C(cursorQueryCopyingWindow2, "value");
                    ArrayList arrayList2 = new ArrayList(cursorQueryCopyingWindow2.getCount());
                    while (cursorQueryCopyingWindow2.moveToNext()) {
                        arrayList2.add(new NotifSettingEntity(cursorQueryCopyingWindow2.isNull(columnIndexC3) ? null : cursorQueryCopyingWindow2.getString(columnIndexC3), cursorQueryCopyingWindow2.isNull(columnIndexC4) ? null : cursorQueryCopyingWindow2.getString(columnIndexC4)));
                    }
                    return arrayList2;
                } finally {
                    cursorQueryCopyingWindow2.close();
                    // The release comes after the cursor closes and happens even if reading fails.
                    // After it, the query must not be executed again.
                    roomSqlQuery.release();
                }
        }
    }
}
