/*
 * Feeds repository settings to a TaskCollector and passes a new value on only when one of three
 * display flags changes. If the flow fails, the error is logged rather than thrown to the caller.
 */
package app.notifications.actions

import android.util.Log
import app.facts.TaskCollector
import com.ixrovio.rai.notifications.listener.RaiNotificationListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

class SettingsFlowCollector(private val listener: RaiNotificationListener) {
    @Suppress("TooGenericExceptionCaught")
    suspend fun collectSettings(scope: CoroutineScope) {
        try {
            // An emission that differs from the previous one only in fields outside these three
            // flags is dropped and never reaches the collector.
            listener.repository.settingsFlow
                .distinctUntilChanged { first, second ->
                    first.showRatingFooters == second.showRatingFooters &&
                        first.showRawReplyOption == second.showRawReplyOption &&
                        first.silentPreviewPosting == second.silentPreviewPosting
                }
                .collect(TaskCollector(listener, scope))
        } catch (error: Throwable) {
            Log.e("RaiNotifListener", "settings flow failed", error)
        }
    }
}
