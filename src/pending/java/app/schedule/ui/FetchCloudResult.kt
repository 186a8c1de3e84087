package app.schedule.ui

import kotlinx.coroutines.flow.update

suspend fun ScheduledTasksViewModel.fetchCloudResult(resultId: String, onResult: (String) -> Unit) {
        val result = cloudHistory.fetchResult(resultId)
        // On null the callback never runs and an error is set instead.
        if (result != null) {
            onResult(result)
            return
        }
        _state.update {
            it.copy(error = "The result is not on this phone yet. Unlock cloud history and try again.")
        }
    }
