/*
 * Runs the activity's maintenance manager once, tagging the deletion reason as app startup.
 */
package app.navigation

import com.ixrovio.rai.MainActivity
import app.embedding.DeleteReason

class StartupMaintenanceTask(private val activity: MainActivity) {
    suspend fun run() {
        activity.maintenanceManager.runMaintenanceTask(DeleteReason.APP_STARTUP)
    }
}
