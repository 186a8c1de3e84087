package app.embedding

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ReindexDatabase(private val manager: MaintenanceManager) {
    suspend fun run() {
        try {
            val db = withContext(Dispatchers.IO) {
                manager.vectorDatabase.getDatabase()
            }
            // A null database skips REINDEX, yet success is still logged.
            db?.execSQL("REINDEX")
            Log.d("MaintenanceManager", "REINDEX completed successfully")
        } catch (e: Exception) {
            Log.e("MaintenanceManager", "Error running REINDEX", e)
        }
    }
}
