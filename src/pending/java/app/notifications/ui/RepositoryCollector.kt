package app.notifications.ui

// Collects the detector's event flow into a collector bound to the owner.
suspend fun RepositoryCollector(wakeWordDetector: WakeWordDetector, owner: VoiceAssistantViewModel) {
    wakeWordDetector.eventFlow.also {
        val appender = TaskCollector(owner, 1)
        // Suspends until the flow completes or the coroutine is cancelled.
        it.flow.collect(appender)
    }
}
