package app.schedule.ui

import app.chat.ui.IconBuilderLambda
import app.speech.userFacingError
import com.ixrovio.rai.data.models.ScheduledTaskView
import kotlinx.coroutines.flow.update

suspend fun ScheduledTasksViewModel.deleteScheduledTask(task: ScheduledTaskView) {
        // Marks the task busy before the request; the finally block clears it after success,
        // failure or cancellation.
        _state.update { it.copy(busy = it.busy + task.id) }
        try {
            scheduledApi.deleteScheduled(task.id)
            // The task leaves the local list only after the server delete returns without
            // throwing.
            _state.update {
                it.copy(
                    tasks = it.tasks.filter { t -> t.id != task.id },
                    notice = "\u201c${task.name}\u201d deleted",
                )
            }
        } catch (e: Exception) {
            _state.update { it.copy(error = e.userFacingError(IconBuilderLambda(19), 2)) }
        } finally {
            _state.update { it.copy(busy = it.busy - task.id) }
        }
    }
