/*
 * Runs VACUUM, REINDEX and ANALYZE on the vector database in that order, each on the IO dispatcher
 * and each awaited before the next starts.
 */
package app.embedding

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RunFullMaintenance(private val manager: MaintenanceManager) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            VacuumTask(manager).run()
        }

        withContext(Dispatchers.IO) {
            // ReindexDatabase and AnalyzeDatabase catch and log their own exceptions, so a failure
            // in one does not stop the next.
            ReindexDatabase(manager).run()
        }

        withContext(Dispatchers.IO) {
            AnalyzeDatabase(manager).run()
        }

        Log.d("MaintenanceManager", "Full maintenance completed")
    }
}
