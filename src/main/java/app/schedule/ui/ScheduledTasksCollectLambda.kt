package app.schedule.ui

import app.facts.TaskCollector
import app.speech.AppContextHolder

// Collects the app-wide flow with a TaskCollector bound to this view model.
internal suspend fun ScheduledEditorViewModel.collectScheduledTasks() {
    // Suspends until the flow completes or the calling coroutine is cancelled.
    AppContextHolder.featureFlagsAsFlow().collect(TaskCollector(this, 7))
}
