package app.chat4

/** Keeps the chat state's model name in step with the chosen model setting (collector mode 5). */
internal suspend fun StartupCollectTask(owner: ChatViewModel2) {
    owner.settingsRepository.getModelFlow.collect(StateCollector(owner, 5))
}
