/*
 * Feeds the current room's event stream into a MultiEmitCollector, returning at once when there is
 * no room or no event source.
 */
package app.speech

import app.chat4.VoiceProviderActions
import app.notifications.ui.MultiEmitCollector
import kotlinx.coroutines.CoroutineScope

class RoomEventCollector(
    private val manager: VoiceLiveKitManager,
    private val onEvent: VoiceProviderActions?
) {
    suspend fun collect(scope: CoroutineScope) {
        val currentRoom = manager.room ?: return
        (currentRoom.events ?: return).events.collect(
            MultiEmitCollector(manager, onEvent, scope)
        )
    }
}
