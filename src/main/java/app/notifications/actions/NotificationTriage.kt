/*
 * Runs one notification through TriageEngine against a repository snapshot that includes the
 * listener's own package and the starred contact names, then acts on the result. Suppress records
 * the notification as HELD and cancels it, Pass records it as PASS with the result's reason and
 * masked text, and NoOpResult leaves it untouched. Any failure is logged with the notification key
 * and not rethrown.
 */
package app.notifications.actions

import android.service.notification.StatusBarNotification
import android.util.Log
import com.ixrovio.rai.notifications.listener.RaiNotificationListener
import triage.NoOpResult
import triage.NotificationInput
import triage.Pass
import triage.Suppress
import triage.TriageEngine

/**
 * Triages a single notification and, depending on the result, records it as passed or
 * records it as held and cancels it.
 */
class NotificationTriage(
    private val listener: RaiNotificationListener,
    private val rules: NotificationInput,
    private val notification: StatusBarNotification,
) {
    suspend fun run() {
        try {
            val s = rules
            val targetEnvironment = listener.packageName
            // The cached names are reused unless the last refresh is over an hour old;
            // lastRefreshMillis starts at 0, so the first triage always refreshes.
            val contactNames: Set<String> = run {
                val refreshIntervalMs = 3600000L // 1 hour
                if (System.currentTimeMillis() - listener.starred.lastRefreshMillis > refreshIntervalMs) {
                    listener.starred.refresh()
                }
                listener.starred.starredNames
            }
            
            // Build snapshot and pass to triage
            val snapshot = listener.repository.buildSnapshot(
                ownPackage = targetEnvironment,
                starredNames = contactNames,
            )

            when (val result = TriageEngine.triage(s, snapshot)) {
                is NoOpResult -> Unit
                is Suppress -> {
                    // The id returned for the HELD record is what cancelNotificationSafely
                    // receives, so recording must come before cancelling.
                    val eventId =
                        listener.processNotification(
                            notification = notification,
                            notifData = s,
                            score = result.score,
                            outcome = "HELD",
                            reason = null,
                            summaryExtra = null,
                            title = null,
                        )
                    listener.cancelNotificationSafely(notification, eventId)
                }
                is Pass -> {
                    // Nothing is cancelled here; the record carries the reason plus the masked
                    // title and text instead of the raw ones.
                    listener.processNotification(
                        notification = notification,
                        notifData = s,
                        score = result.score,
                        outcome = "PASS",
                        reason = result.reason,
                        summaryExtra = result.maskedText,
                        title = result.maskedTitle,
                    )
                }
            }
        } catch (t: Throwable) {
            // Every failure, from the contact refresh through recording, ends here as a log line.
            Log.e("RaiNotifListener", "triage failed for ${notification.key}", t)
        }
    }
}
