/*
 * Runs the full vacuum, reindex and analyze sequence only when the manager reports it is due.
 */
package app.embedding

import app.chat2.DataStoreProvider
import app.helpers.awaitModelState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RunMaintenanceIfNeeded(private val manager: MaintenanceManager) {
    suspend fun run() {
        // When not due, nothing runs and the counters and timestamp stay unchanged.
        if (!manager.isVacuumDue()) return

        withContext(Dispatchers.IO) {
            RunFullMaintenance(manager).run()
        }

        val dataStore = DataStoreProvider.getDataStore2(manager.context)
        // Reset the maintenance counters after a full run and record when it ran
        dataStore.awaitModelState { prefs ->
            prefs[MaintenanceManager.KEY_CONVERSATIONS_DELETED] = 0
            prefs[MaintenanceManager.KEY_MESSAGES_ADDED] = 0
            // Stored as epoch milliseconds.
            prefs[MaintenanceManager.KEY_LAST_MAINTENANCE] = System.currentTimeMillis()
        }
    }
}
