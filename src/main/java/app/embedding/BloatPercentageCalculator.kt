package app.embedding

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BloatPercentageCalculator(private val manager: MaintenanceManager) {
    suspend fun calculate(): Float {
        return try {
            // When getDatabase returns null, calculate returns 0f directly, so callers read it as
            // no bloat.
            val db =
                withContext(Dispatchers.IO) {
                    manager.vectorDatabase.getDatabase()
                } ?: return 0f

            var pageCount = 0
            db.rawQuery("PRAGMA page_count", null).use { cursor ->
                if (cursor.moveToFirst()) {
                    pageCount = cursor.getInt(0)
                }
            }

            var freelistCount = 0
            db.rawQuery("PRAGMA freelist_count", null).use { cursor ->
                if (cursor.moveToFirst()) {
                    freelistCount = cursor.getInt(0)
                }
            }

            // For example 50 free of 400 pages gives 12.5; a zero page count returns 0 instead of
            // dividing by zero.
            if (pageCount == 0) 0f else (freelistCount.toFloat() / pageCount.toFloat()) * 100f
        } catch (e: Exception) {
            Log.e("MaintenanceManager", "Error calculating bloat percentage", e)
            0f
        }
    }
}
