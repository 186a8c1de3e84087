package app.data.sql

import androidx.room.RoomSQLiteQuery

/** Room's pooled query statement, acquired the way the callers write it: argument count first, then the SQL. */
object RoomSqlQuery {
    @JvmStatic
    fun acquire(argCount: Int, sql: String): RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, argCount)
}
