package app.notifications.actions

import android.service.notification.StatusBarNotification
import android.util.Log
import com.ixrovio.rai.notifications.listener.RaiNotificationListener
import triage.NoOpResult
import triage.NotificationInput
import triage.PassResult
import triage.SuggestedActions
import triage.triage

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
            val contactNames: Set<String> = run {
                val refreshIntervalMs = 3600000L // 1 hour
                // A lastRefreshMillis of 0 forces the first refresh; later refreshes happen at
                // most once an hour.
                if (System.currentTimeMillis() - listener.starred.lastRefreshMillis > refreshIntervalMs) {
                    listener.starred.refresh()
                }
                listener.starred.starredNames
            }
            
            // Build snapshot and pass to triage
            val snapshot = listener.repository.buildSnapshot(
                packageName = targetEnvironment,
                contactNames = contactNames,
            )

            // NoOpResult records nothing and leaves the notification posted.
            when (val result = triage(s, snapshot)) {
                is NoOpResult -> Unit
                is SuggestedActions -> {
                    val eventId =
                        listener.processNotification(
                            sbn = notification,
                            rules = s,
                            score = result.score,
                            outcome = "HELD",
                            userFacingReason = null,
                            maskedText = null,
                            maskedTitle = null,
                        )
                    // Cancel runs after processNotification so the returned eventId goes with it;
                    // if processing throws, the held notification is not cancelled.
                    listener.cancelNotificationSafely(notification, eventId)
                }
                is PassResult -> {
                    // Passed notifications stay posted; only here are the reason and masked text
                    // recorded.
                    listener.processNotification(
                        sbn = notification,
                        rules = s,
                        score = result.score,
                        outcome = "PASS",
                        userFacingReason = result.reason,
                        maskedText = result.maskedText,
                        maskedTitle = result.maskedTitle,
                    )
                }
            }
        } catch (t: Throwable) {
            // Failures are logged with the notification key and not rethrown to the caller.
            Log.e("RaiNotifListener", "triage failed for ${notification.key}", t)
        }
    }
}
