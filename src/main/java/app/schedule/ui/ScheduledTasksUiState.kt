package app.schedule.ui

import com.ixrovio.rai.data.models.ScheduledTaskView

/** UI state of the scheduled tasks screen. */
data class ScheduledTasksUiState(
    val loading: Boolean,
    val tasks: List<ScheduledTaskView>,
    val runsToday: Int?,
    val runsPerDay: Int?,
    val running: Set<String>,
    val busy: Set<String>,
    val error: String?,
    val notice: String?,
    val tasksMax: Int?,
    val models: List<String>,
    val defaultModel: String?,
    val editor: ScheduledEditorState?,
) {
    /** The one-off text to show: the error, else the notice. */
    val message: String? get() = error ?: notice
}
