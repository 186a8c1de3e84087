package app.chat4

import kotlinx.coroutines.CoroutineScope

/**
 * Collect the voice player's events while a player and its event stream are available.
 */
class CollectSuggestionsJob(private val owner: RealtimeVoiceViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Returns without collecting when the player or its event stream is null.
        val player = owner.voicePlayer ?: return
        val events = player.events ?: return
        events.collect(
            collector = ChatStateCollector(owner, 4),
        )
    }
}
