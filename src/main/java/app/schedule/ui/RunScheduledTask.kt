/*
 * Runs a scheduled task on demand, shows the run's status as a notice, and then refreshes. The
 * task id stays in the running set until the call ends, and any earlier error is cleared at the
 * start.
 */
package app.schedule.ui

import app.speech.EmailTextProcessor
import com.ixrovio.rai.data.models.ScheduledTaskView
import kotlinx.coroutines.flow.update
import W6.q_2
import W6.h

suspend fun ScheduledEditorViewModel.runScheduledTask(task: ScheduledTaskView) {
        stateFlow.update { it.copy(running = it.running + task.id, error = null) }
        try {
            val run = api.runScheduled(task.id).run
            // With no run, the else branch shows "done"; any other status, such as "queued", is
            // shown as it stands.
            val message = when (run?.status) {
                "ok" -> "\u201c${task.name}\u201d ran. Open the result from Runs."
                "error" -> "\u201c${task.name}\u201d failed: ${run.error ?: "unknown error"}"
                else -> "\u201c${task.name}\u201d: ${run?.status ?: "done"}"
            }
            stateFlow.update { it.copy(notice = message) }
            // Reached only when the run request and the notice update raised no exception.
            refresh()
        } catch (e: q_2) {
            // A q_2 whose h is 402 gets the daily-limit text; any other h value is quoted in the
            // generic message.
            val message = if (e.h == 402) "Daily run limit reached for your plan."
            else "Run failed (${e.h})"
            stateFlow.update { it.copy(error = message) }
        } catch (e: Exception) {
            stateFlow.update { it.copy(error = EmailTextProcessor.userFacingError(e) { it.message ?: "Run failed" }) }
        } finally {
            // The id is removed even after a failure, so the task can be run again.
            stateFlow.update { it.copy(running = it.running - task.id) }
        }
    }
