package app.chat4

private suspend fun ChatViewModel2.collectResults() {
    settingsRepository.settingsFlow.collect(StateCollector(this, 3))
}
