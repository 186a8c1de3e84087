// Bridges minified names to the library: RoomSqlQuery is Room's RoomSQLiteQuery factory.
package app.db;

import androidx.room.RoomSQLiteQuery;

public final class RoomSqlQuery {
    private RoomSqlQuery() {
    }

    public static RoomSQLiteQuery acquire(int argCount, String sql) {
        return RoomSQLiteQuery.acquire(sql, argCount);
    }
}
