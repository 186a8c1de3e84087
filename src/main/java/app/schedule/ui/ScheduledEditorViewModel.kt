/*
 * Keeps the scheduled-task screen's state in one flow and offers the actions that change it.
 * Polling starts on creation, and loading and deleting run as coroutines in the view model's
 * scope. The editor is opened, changed and closed by replacing the editor field in the state.
 */
package app.schedule.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat2.CloudHistoryRepository
import com.ixrovio.rai.data.models.ScheduledTaskView
import com.ixrovio.rai.data.remote.ScheduledApiService
import com.ixrovio.rai.data.remote.WebApiService
import java.time.ZoneId
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ScheduledEditorViewModel(
    val api: WebApiService,
    val edits: ScheduledApiService,
    val cloudHistory: CloudHistoryRepository,
) : ViewModel() {

    /**
     * Positional arguments must follow the UI state's constructor order; the first is true,
     * collections start empty and the rest null.
     */
    val stateFlow: MutableStateFlow<ScheduledTasksUiState> = MutableStateFlow(
        ScheduledTasksUiState(
            true,
            emptyList(),
            null,
            null,
            emptySet(),
            emptySet(),
            null,
            null,
            null,
            emptyList(),
            null,
            null,
        ),
    )

    val uiState: StateFlow<ScheduledTasksUiState> = stateFlow.asStateFlow()

    init {
        // Starts polling as soon as the view model exists; it stops when the view model's scope is
        // cancelled.
        viewModelScope.launch { SchedulePollLambda(viewModel = this@ScheduledEditorViewModel).invoke() }
    }

    fun refresh() {
        viewModelScope.launch { loadScheduledTasks() }
    }

    /**
     * Open the editor with a fresh draft, or one filled from a preset. Refused (with an upsell message)
     * when the plan's scheduled-task quota is already used.
     */
    fun updateDraft(preset: ScheduledPreset?) {
        val current = stateFlow.value
        val tasksMax = current.tasksMax
        // A null or -1 limit is not enforced. With a limit of 3 and 3 tasks the message is "Your
        // plan allows 3 scheduled tasks.", and a limit of 1 drops the s. A limit of 0 says the
        // plan has none, and the editor stays closed.
        if (tasksMax != null && tasksMax != -1 && current.tasks.size >= tasksMax) {
            stateFlow.update {
                it.copy(
                    error = if (tasksMax == 0) {
                        "Scheduled tasks are not included in your plan."
                    } else {
                        "Your plan allows $tasksMax scheduled task${if (tasksMax == 1) "" else "s"}."
                    },
                )
            }
            return
        }
        val draft = preset?.let {
            ScheduledTaskDraft(
                name = it.name,
                prompt = it.prompt,
                freq = it.frequency,
                hour = it.hour,
                weekday = it.weekday,
                timezone = systemTimeZoneId(),
                model = current.defaultModel,
            )
        } ?: ScheduledTaskDraft(timezone = systemTimeZoneId(), model = current.defaultModel)
        // Clears any screen error and opens the editor with a null task id, so saving creates a
        // new task.
        stateFlow.update {
            it.copy(
                error = null,
                editor = ScheduledEditorState(taskId = null, draft = draft, saving = false, error = null),
            )
        }
    }

    /** Applies [change] to the open editor's draft; nothing happens with no editor open. */
    @JvmName("changeDraft") // Java callers pass null to updateDraft(preset); this keeps that call unambiguous.
    fun updateDraft(change: (ScheduledTaskDraft) -> ScheduledTaskDraft) {
        // update may call the lambda more than once when the state changes concurrently, so change
        // should have no side effects.
        stateFlow.update { it.copy(editor = it.editor?.let { editor -> editor.copy(draft = change(editor.draft)) }) }
    }

    fun closeEditor() = stateFlow.update { it.copy(editor = null) }

    fun clearMessage() = stateFlow.update { it.copy(error = null, notice = null) }

    fun deleteTask(task: ScheduledTaskView) {
        viewModelScope.launch { deleteScheduledTask(task) }
    }

    companion object {
        @JvmStatic
        fun systemTimeZoneId(): String = runCatching { ZoneId.systemDefault().id }.getOrDefault("UTC")
    }
}
