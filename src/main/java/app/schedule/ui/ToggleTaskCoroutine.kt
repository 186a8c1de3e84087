/*
 * Pauses or resumes one task optimistically. The list shows the new state and the task is marked
 * busy before the server is asked. A success adds a notice and reloads the list, and a failure
 * sets the flag back and shows an error.
 */
package app.schedule.ui

import androidx.lifecycle.viewModelScope
import app.speech.EmailTextProcessor
import com.ixrovio.rai.data.models.ScheduledTaskView
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ToggleTaskCoroutine(
    private val viewModel: ScheduledEditorViewModel,
    private val task: ScheduledTaskView,
    private val enabled: Boolean,
) : () -> Unit {

    override fun invoke() {
        viewModel.viewModelScope.launch {
            viewModel.stateFlow.update {
                it.copy(
                    tasks = it.tasks.map { item ->
                        if (item.id == task.id) item.copy(enabled = enabled) else item
                    },
                    busy = it.busy + task.id,
                )
            }
            try {
                // Sends only the enabled field; no other task settings go in the request.
                viewModel.edits.patchScheduled(task.id, mapOf("enabled" to enabled))
                viewModel.stateFlow.update {
                    it.copy(
                        notice = if (enabled) "\u201c${task.name}\u201d resumed" else "\u201c${task.name}\u201d paused",
                    )
                }
                viewModel.refresh()
            } catch (error: Exception) {
                // Toggle failed — correct the optimistic state.
                viewModel.stateFlow.update {
                    it.copy(
                        tasks = it.tasks.map { item ->
                            if (item.id == task.id) item.copy(enabled = !enabled) else item
                        },
                        error = EmailTextProcessor.userFacingError(error) { it.message ?: "Could not update the task" },
                    )
                }
            } finally {
                // Runs on success and failure alike, so the task does not stay marked busy.
                viewModel.stateFlow.update { it.copy(busy = it.busy - task.id) }
            }
        }
    }
}
