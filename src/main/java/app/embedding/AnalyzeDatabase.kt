/*
 * Refreshes SQLite query-planner statistics on the vector database by running ANALYZE, fetching
 * the handle on the IO dispatcher and logging instead of rethrowing failures.
 */
package app.embedding

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AnalyzeDatabase(private val manager: MaintenanceManager) {
    suspend fun run() {
        try {
            val db = withContext(Dispatchers.IO) {
                manager.vectorDatabase.getDatabase()
            }
            // A null handle skips the statement without error.
            db?.execSQL("ANALYZE")
            Log.d("MaintenanceManager", "ANALYZE completed successfully")
        } catch (e: Exception) {
            Log.e("MaintenanceManager", "Error running ANALYZE", e)
        }
    }
}
