package app.notifications.ui

/** Runs [block], then schedules the background work again. */
internal suspend fun VoiceAssistantViewModel.chainedSuspendBlock(block: suspend () -> Unit) {
        block()
        // Not reached if block throws, so the work is scheduled again only after block finishes.
        scheduler.scheduleWork()
}
