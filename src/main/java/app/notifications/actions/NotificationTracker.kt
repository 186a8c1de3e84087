package app.notifications.actions

import android.service.notification.StatusBarNotification

// In-memory map from eventId to the notification's held pieces, plus the eventId recorded for each
// notification key.
object NotificationTracker {
    // Access-ordered, so the least recently used entry is dropped once the map grows past 128.
    val shadeRefs = object : LinkedHashMap<String, HeldNotification>(128, 0.75f, true) {
        // Runs after each insert; returning true drops the least recently accessed entry, keeping
        // at most 128.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, HeldNotification>): Boolean = size > 128
    }
    val eventIdByKey = HashMap<String, String>()

    @Synchronized
    fun record(eventId: String, sbn: StatusBarNotification) {
        val notification = sbn.notification
        shadeRefs[eventId] = HeldNotification(
            sbn.key,
            sbn.packageName,
            notification.contentIntent,
            notification.actions?.toList().orEmpty(),
        )
        // A later eventId for the same key replaces the earlier mapping.
        eventIdByKey[sbn.key] = eventId
    }

}
