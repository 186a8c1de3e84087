package app.schedule.ui

import app.chat.ui.IconBuilderLambda
import app.speech.userFacingError
import com.ixrovio.rai.data.models.ScheduledTaskView
import kotlinx.coroutines.flow.update
import W6.q_2

suspend fun ScheduledTasksViewModel.runScheduledTask(task: ScheduledTaskView) {
        // Clears the previous error and marks the task running; finally removes the mark on every
        // outcome.
        _state.update { it.copy(running = it.running + task.id, error = null) }
        try {
            val run = webApi.runScheduled(task.id).run
            // A null run falls to the else branch and shows "done".
            val message = when (run?.status) {
                "ok" -> "\u201c${task.name}\u201d ran. Open the result from Runs."
                "error" -> "\u201c${task.name}\u201d failed: ${run.error ?: "unknown error"}"
                else -> "\u201c${task.name}\u201d: ${run?.status ?: "done"}"
            }
            _state.update { it.copy(notice = message) }
            refresh()
        } catch (e: q_2) {
            // When e.h is 402 the plan's daily limit message is shown; other codes show the
            // number.
            val message = if (e.h == 402) "Daily run limit reached for your plan."
            else "Run failed (${e.h})"
            _state.update { it.copy(error = message) }
        } catch (e: Exception) {
            _state.update { it.copy(error = e.userFacingError(IconBuilderLambda(21), 2)) }
        } finally {
            _state.update { it.copy(running = it.running - task.id) }
        }
    }
