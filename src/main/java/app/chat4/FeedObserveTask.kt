/*
 * Feeds voice player connection states to ChatStateCollector kind 1, and returns at once if the
 * player or the flow is null.
 */
package app.chat4

internal suspend fun FeedObserveTask(owner: RealtimeVoiceViewModel) {
    val player = owner.voicePlayer
    if (player == null) return
    val flow = player.connectionState ?: return
    flow.collect(ChatStateCollector(owner, 1))
}
