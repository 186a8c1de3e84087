package app.embedding

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import app.chat.VectorDatabase
import app.chat2.dataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Central coordinator for database maintenance operations on [VectorDatabase].
 *
 * Maintenance counters and the last maintenance timestamp are kept in DataStore.
 *
 * @param context Context for accessing DataStore
 * @param vectorDatabase Vector database instance to maintain
 */
class MaintenanceManager(
    val context: Context,
    val vectorDatabase: VectorDatabase
) {
    companion object {
        internal val KEY_CONVERSATIONS_DELETED = intPreferencesKey("conversations_deleted_since_vacuum")
        internal val KEY_MESSAGES_ADDED = intPreferencesKey("messages_added_since_analyze")
        internal val KEY_LAST_MAINTENANCE = longPreferencesKey("last_maintenance_timestamp")
    }

    /**
     * Increments the deleted-conversations counter inside one DataStore edit, so concurrent calls
     * cannot lose updates, and returns the new value; a missing key counts as 0, so the first call
     * returns 1.
     */
    internal suspend fun getVectorCount(): Int {
        var count = 0
        context.dataStore.edit { preferences ->
            count = (preferences[KEY_CONVERSATIONS_DELETED] ?: 0) + 1
            preferences[KEY_CONVERSATIONS_DELETED] = count
        }
        return count
    }

    /**
     * Same read-increment-write as above for the messages-added counter.
     */
    internal suspend fun getMessageCount(): Int {
        var count = 0
        context.dataStore.edit { preferences ->
            count = (preferences[KEY_MESSAGES_ADDED] ?: 0) + 1
            preferences[KEY_MESSAGES_ADDED] = count
        }
        return count
    }

    // Due when maintenance never ran or at least 30 days have passed since it last ran
    internal suspend fun isVacuumDue(): Boolean {
        // A missing timestamp reads as 0 and means maintenance never ran.
        val lastMaintenance = context.dataStore.data.map { it[KEY_LAST_MAINTENANCE] ?: 0L }.first()
        if (lastMaintenance == 0L) return true
        // Counts whole days, truncated, at 86,400,000 ms per day: 29.9 days gives 29 and is not
        // due, while 30.0 days is due.
        return ((System.currentTimeMillis() - lastMaintenance) / (1000L * 60 * 60 * 24)) >= 30L
    }

    /**
     * Runs a maintenance task based on the specified reason.
     *
     * Maintenance always runs on [Dispatchers.IO].
     *
     * @param reason Why maintenance is running (determines which operations to perform)
     */
    suspend fun runMaintenanceTask(reason: DeleteReason) {
        // Each branch builds a fresh task and runs it on IO.
        when (reason) {
            DeleteReason.CONVERSATION_DELETED -> {
                withContext(Dispatchers.IO) {
                    ScheduledMaintenance(this@MaintenanceManager).run()
                }
            }

            DeleteReason.MESSAGE_ADDED -> {
                withContext(Dispatchers.IO) {
                    VacuumIfLarge(this@MaintenanceManager).run()
                }
            }

            DeleteReason.APP_STARTUP -> {
                withContext(Dispatchers.IO) {
                    RunMaintenanceIfNeeded(this@MaintenanceManager).run()
                }
            }
        }
    }

}
