/*
 * Once the message count reaches 1000, refreshes planner statistics with ANALYZE and then resets
 * the messages-added counter.
 */
package app.embedding

import app.chat2.DataStoreProvider
import app.helpers.awaitModelState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class VacuumIfLarge(private val manager: MaintenanceManager) {
    suspend fun run() {
        val messageCount = manager.getMessageCount()
        // 999 messages returns here; 1000 proceeds.
        if (messageCount < 1000) return

        withContext(Dispatchers.IO) {
            AnalyzeDatabase(manager).run()
        }

        val dataStore = DataStoreProvider.getDataStore2(manager.context)
        dataStore.awaitModelState { prefs ->
            prefs[MaintenanceManager.KEY_MESSAGES_ADDED] = 0
        }
    }
}
