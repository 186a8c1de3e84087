package app.notifications.actions

import android.service.notification.StatusBarNotification
import android.util.Log
import com.ixrovio.rai.notifications.listener.RaiNotificationListener

/**
 * Catches up on active notifications: reloads settings and starred contacts, re-attaches tracked
 * events in [NotificationTracker] to the active notifications, and posts every active notification
 * that neither [RaiNotificationListener.seenKeys] nor [NotificationTracker.eventIdByKey] knows yet.
 */
class CatchUpNotifications(
    private val listener: RaiNotificationListener,
) {
    /**
     * Process active notifications, reconcile tracker state, and catch up on any missed items.
     */
    suspend fun run() {
        try {
            listener.state = listener.repository.getSettings().mode
            listener.starred.refresh()

            val active =
                try {
                    // A null list or a throw both leave nothing active, so nothing is re-attached
                    // or posted.
                    listener.activeNotifications?.toList() ?: emptyList()
                } catch (t: Throwable) {
                    emptyList<StatusBarNotification>()
                }

            // Re-attach tracked events to the notifications that are still active.
            synchronized(NotificationTracker) {
                for (sbn in active) {
                    // Keys with no tracked event are skipped here and may still be posted below as
                    // missed.
                    val eventId = NotificationTracker.eventIdByKey[sbn.key] ?: continue
                    NotificationTracker.record(eventId, sbn)
                }
            }

            // Missed means neither seenKeys nor the tracker knows the key; each lock is taken on
            // its own.
            val missed =
                active.filter { sbn ->
                    synchronized(listener.seenKeys) { !listener.seenKeys.containsKey(sbn.key) } &&
                        synchronized(NotificationTracker) { NotificationTracker.eventIdByKey[sbn.key] == null }
                }

            for (sbn in missed) {
                listener.onNotificationPosted(sbn)
            }
        } catch (t: Throwable) {
            // Any failure, including loading settings, stops the rest of catch-up and is only
            // logged.
            Log.e("RaiNotifListener", "catch-up failed", t)
        }
    }
}
