package app.chat4

internal suspend fun ChatViewModel2.collectResults() {
    settingsRepository.settingsFlow.collect(StateCollector(this, 3))
}
