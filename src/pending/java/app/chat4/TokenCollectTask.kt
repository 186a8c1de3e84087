/*
 * Feeds every settings flow value to a ChatStateCollector of kind 0.
 */
package app.chat4

internal suspend fun TokenCollectTask(owner: RealtimeVoiceViewModel) {
    owner.settingsRepository.settingsFlow.collect(ChatStateCollector(owner, 0))
}
