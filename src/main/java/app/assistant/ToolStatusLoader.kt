/*
 * Loads up to 300 notification events from the last 14 days (24 × 14 hours) through the registry's
 * repository.
 */
package app.assistant

import com.ixrovio.rai.notifications.data.NotifEventEntity

class ToolStatusLoader(private val registry: ToolRegistry) {
    suspend fun load(): List<NotifEventEntity> =
        registry.notificationsRepository.recentEvents(hours = 24 * 14, limit = 300)
}
