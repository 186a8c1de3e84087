/*
 * Wraps one of three per-task actions in a no-argument callback that reads and updates the editor
 * view model's shared state flow. Each instance fixes its task and branch when it is built, so
 * invoking it again repeats the same action against whatever the state is at that moment.
 */
package app.schedule.ui

import androidx.lifecycle.viewModelScope
import com.ixrovio.rai.data.models.ScheduledTaskView
import kotlinx.coroutines.launch

// Per-task action: 0 runs the task now, 1 opens it in the editor, anything else pauses or resumes it.
class ScheduledTaskAction(private val viewModel: ScheduledEditorViewModel, private val task: ScheduledTaskView, private val branch: Int) : () -> Unit {
    override operator fun invoke() {
        when (branch) {
            0 -> {
                // Skips the launch while the task's id is in the running set, so repeated taps
                // don't start a second concurrent run.
                if (!viewModel.stateFlow.value.running.contains(task.id)) {
                    viewModel.viewModelScope.launch { viewModel.runScheduledTask(task) }
                }
            }
            1 -> {
                // Retries until compareAndSet succeeds; if another update lands between reading
                // the value and writing it, the draft is rebuilt from the newer state.
                while (true) {
                    val s = viewModel.stateFlow
                    val n = s.value
                    val tz = ScheduledEditorViewModel.systemTimeZoneId()
                    // Stored fields outside their ranges fall back to defaults: an hour of 24
                    // becomes 8, a missing window becomes 540 to 1020 minutes, and windowDays
                    // outside 1..127 becomes 0x7F.
                    val d = ScheduledTaskDraft(
                        name = task.name,
                        prompt = task.prompt,
                        freq = task.freq?.takeIf { it in ScheduleHelper.frequencies } ?: "daily",
                        hour = task.hour?.takeIf { it in 0..23 } ?: 8,
                        minute = task.minute?.takeIf { it in 0..59 } ?: 0,
                        weekday = task.weekday?.takeIf { it in 0..6 } ?: 1,
                        timezone = task.timezone?.ifBlank { null } ?: tz,
                        model = task.model ?: n.defaultModel,
                        webSearch = task.webSearch,
                        deliver = task.deliver?.takeIf { it in ScheduleHelper.deliveryModes } ?: "inapp",
                        windowMode = task.windowMode?.takeIf { it == "only" || it == "except" },
                        windowFrom = task.windowFrom ?: 9 * 60,
                        windowTo = task.windowTo ?: 17 * 60,
                        days = task.windowDays?.takeIf { it in 1..127 } ?: 0x7F
                    )
                    if (s.compareAndSet(n, n.copy(error = null, editor = ScheduledEditorState(taskId = task.id, draft = d, saving = false, error = null)))) break
                }
            }
            else -> ToggleTaskCoroutine(viewModel, task, !task.enabled)()
        }
    }
}
