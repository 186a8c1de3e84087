// Bridges minified names to the library: f2.B_2 is Room's RoomSQLiteQuery factory.
package f2;

import androidx.room.RoomSQLiteQuery;

public final class B_2 {
    private B_2() {
    }

    public static RoomSQLiteQuery b(int argCount, String sql) {
        return RoomSQLiteQuery.acquire(sql, argCount);
    }
}
