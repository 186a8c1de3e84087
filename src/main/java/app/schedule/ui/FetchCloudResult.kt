/*
 * Resolves a cloud result id and passes the value to the callback; when nothing resolves, it sets
 * an error asking the user to unlock cloud history.
 */
package app.schedule.ui

import kotlinx.coroutines.flow.update

suspend fun ScheduledEditorViewModel.fetchCloudResult(resultId: String, onResult: (String) -> Unit) {
        val result = cloudHistory.resolveCloudId(resultId)
        if (result != null) {
            onResult(result)
            return
        }
        stateFlow.update {
            it.copy(error = "The result is not on this phone yet. Unlock cloud history and try again.")
        }
    }
