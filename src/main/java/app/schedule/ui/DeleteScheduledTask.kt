/*
 * Deletes a scheduled task through the edits service and mirrors the outcome in the editor's state
 * flow. A small launch-block class wraps the call as a suspend function of a coroutine scope.
 */
package app.schedule.ui

import app.speech.EmailTextProcessor
import com.ixrovio.rai.data.models.ScheduledTaskView
import kotlinx.coroutines.flow.update

suspend fun ScheduledEditorViewModel.deleteScheduledTask(task: ScheduledTaskView) {
        // The id stays in the busy set for the whole call, because the finally block removes it
        // after either success or failure.
        stateFlow.update { it.copy(busy = it.busy + task.id) }
        try {
            // The service answers Response<Unit>, so a refused delete is judged by its status.
            edits.deleteScheduled(task.id).let { if (!it.isSuccessful) throw retrofit2.HttpException(it) }
            // The task is filtered out of the local list without a reload, and the notice quotes
            // its name.
            stateFlow.update {
                it.copy(
                    tasks = it.tasks.filter { t -> t.id != task.id },
                    notice = "\u201c${task.name}\u201d deleted",
                )
            }
        } catch (e: Exception) {
            // Falls back to a generic text when the exception has no message.
            stateFlow.update { it.copy(error = EmailTextProcessor.userFacingError(e) { it.message ?: "Could not delete the task" }) }
        } finally {
            stateFlow.update { it.copy(busy = it.busy - task.id) }
        }
    }

/** The launch block of deleteScheduledTask (dispatch.ActionInvoker kind 7). */
class DeleteScheduledTask(val viewModel: ScheduledEditorViewModel, val task: ScheduledTaskView, continuation: Any?) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The scope argument is not used.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = viewModel.deleteScheduledTask(task)
}
