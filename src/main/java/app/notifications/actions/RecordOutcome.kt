/*
 * Forwards a package name and outcome to recordFeedback with null as the third argument, logging
 * rather than rethrowing any failure.
 */
package app.notifications.actions

import android.util.Log
import com.ixrovio.rai.notifications.listener.RaiNotificationListener

/**
 * Records an outcome through the repository and logs any failure.
 */
class RecordOutcome(
    private val listener: RaiNotificationListener,
    private val packageName: String,
    private val outcome: String,
) {
    suspend fun run() {
        runCatching {
            listener.repository.recordFeedback(packageName, outcome, null)
        }.onFailure { t ->
            Log.e("RaiNotifListener", "recordOutcome failed for $packageName", t)
        }
    }
}
