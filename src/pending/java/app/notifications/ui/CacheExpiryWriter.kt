package app.notifications.ui

import app.tools.NotificationActionTool
import app.tools.TimeUtil

class CacheExpiryWriter(
    private val ttlMinutes: Int?,
    private val cache: CacheHolder,
    private val key: String,
    private val tag: String,
) {
    /** Mutes until [ttlMinutes] from now or, without a ttl, until the next time derived from the settings. */
    suspend fun run() {
        // One timestamp serves as the base for both branches.
        val at = System.currentTimeMillis()
        val until = if (ttlMinutes != null) {
            // Int times Long widens to Long, so large ttls don't overflow; 90 minutes adds
            // 5,400,000 ms.
            at + ttlMinutes * 60_000L
        } else {
            TimeUtil.nextOccurrenceMillis(
                NotificationActionTool.defaultPolicy, at, cache.repository.getSettings().muteUntilTime,
            )
        }
        cache.repository.muteFor(until, key, tag)
    }
}
