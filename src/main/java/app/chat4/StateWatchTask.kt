/*
 * Collects the settings history flow into a StateCollector of kind 7.
 */
package app.chat4

// State watcher
internal suspend fun StateWatchTask(owner: ChatViewModel2) {
    val flow = owner.settingsRepository.getHistoryFlow
    flow.collect(StateCollector(owner, 7))
}
