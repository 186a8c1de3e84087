/*
 * Applies two independent vacuum triggers: at least 10 vectors, then more than 20 percent free
 * pages. Both can fire in one call, vacuuming twice.
 */
package app.embedding

import app.chat2.DataStoreProvider
import app.helpers.awaitModelState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ScheduledMaintenance(private val manager: MaintenanceManager) {
    suspend fun run() {
        val vectorCount = manager.getVectorCount()
        // The limit is inclusive: 10 vectors triggers a vacuum, 9 does not.
        if (vectorCount >= 10) {
            withContext(Dispatchers.IO) {
                VacuumTask(manager).run()
            }

            val dataStore = DataStoreProvider.getDataStore2(manager.context)
            // Only the conversations-deleted counter is reset; messages-added is left as it is.
            dataStore.awaitModelState { prefs ->
                prefs[MaintenanceManager.KEY_CONVERSATIONS_DELETED] = 0
            }
        }

        // The bloat check runs whether or not the first vacuum happened, so after one it measures
        // the vacuumed file.
        val needsVacuum = withContext(Dispatchers.IO) {
            BloatCheck(manager).check()
        }
        if (!needsVacuum) return

        withContext(Dispatchers.IO) {
            VacuumTask(manager).run()
        }

        val dataStore = DataStoreProvider.getDataStore2(manager.context)
        dataStore.awaitModelState { prefs ->
            prefs[MaintenanceManager.KEY_CONVERSATIONS_DELETED] = 0
        }
    }
}
