/*
 * Collects cloud history settings into a StateCollector bound to this view model.
 */
package app.chat4

internal suspend fun ChatViewModel2.collectResults() {
    cloudHistory.settingsFlow.collect(StateCollector(this, 3))
}
