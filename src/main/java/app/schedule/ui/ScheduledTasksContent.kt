/*
 * Renders the scheduled tasks modal body from a snapshot read through a Compose State, so each
 * read of state.value recomposes this when the snapshot changes. Each row and preset gets callback
 * objects made with remember and keyed so they persist across recompositions. The scrolling column
 * holds either a loading caption or the heading, an optional error row, the task cards and the
 * preset list, and the close button is the Box's last child, stacked above that column.
 */
package app.schedule.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.actions.IndexedAction
import app.actions.IndexedCallback
import app.theme.AppPalette as RaiPalette
import app.theme.TextStyles
import app.ui.components.ActionButton
import app.ui.Caption
import app.ui.components.CloseButton
import app.ui.util.HSpace
import app.ui.util.VSpace
import app.ui.controls.plainClickable
import app.schedule.ui.ClearErrorLambda as ScheduledTasksAction
import app.schedule.ui.SwitchCard as PresetRow
import app.schedule.ui.accentStyle as sectionStyle
import com.ixrovio.rai.data.models.ScheduledTaskView

// Content of the scheduled tasks RaiModal.
class ScheduledTasksContent(
    private val onClose: () -> Unit,
    private val colors: RaiPalette,
    private val assistantName: String,
    private val modelName: String,
    private val state: State<ScheduledTasksUiState>,
    private val viewModel: ScheduledEditorViewModel,
    private val onSelect: (String) -> Unit,
    private val onDelete: MutableState<ScheduledTaskView?>,
    private val canAddTask: Boolean
) {
    /**
     * An extension on ColumnScope, so it can only be called from inside a Column; nothing in its
     * body relies on that receiver.
     */
    @Composable
    fun ColumnScope.Content() {
        Box(Modifier.fillMaxWidth()) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(start = 32.dp, top = 28.dp, end = 32.dp, bottom = 24.dp)
            ) {
                // Shows only the caption while the first load is pending: loading, no tasks and no
                // error. A reload with tasks already present keeps the list, and any error
                // switches to the full layout so the error row can appear.
                if (state.value.loading && state.value.tasks.isEmpty() && state.value.error == null) {
                    VSpace(8.dp)
                    Caption("Loading…")
                } else {
                    Text(
                        "Scheduled tasks", Modifier.padding(end = 36.dp), colors.text,
                        style = TextStyles.heading.copy(fontWeight = FontWeight.SemiBold, lineHeight = 30.sp)
                    )
                    VSpace(14.dp)
                    Text(
                        "RAI runs these for you on a schedule and drops the results in your chats.",
                        color = colors.text2,
                        style = bodyStyle
                    )
                    VSpace(4.dp)
                    Text(
                        "$assistantName · $modelName. Task text is stored unencrypted so it can run; results are encrypted to your key.",
                        color = colors.text2,
                        style = bodyStyle
                    )
                    VSpace(14.dp)
                    // The error row appears only while the state holds a message, and its Dismiss
                    // link uses a callback remembered per view model.
                    state.value.error?.let { err ->
                        Row(
                            Modifier.fillMaxWidth().padding(bottom = 10.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(err, Modifier.weight(1.0f), colors.danger, style = bodyStyle)
                            HSpace(10.dp)
                            val dismiss = remember(viewModel) { ScheduledTasksAction(viewModel, 0) }
                            Text("Dismiss", Modifier.plainClickable(onClick = dismiss), colors.mint, style = TextStyles.link)
                        }
                    }
                    // An empty list still falls through to the loop, which draws nothing, and then
                    // to the presets.
                    if (state.value.tasks.isEmpty()) {
                        Text("No tasks yet.", Modifier.padding(bottom = 10.dp), colors.text2, style = bodyStyle)
                    }
                    for (task in state.value.tasks) {
                        val running = state.value.running.contains(task.id)
                        val busy = state.value.busy.contains(task.id)
                        val defaultModel = state.value.defaultModel
                        // The three callbacks differ only in branch: 0 runs now, 1 opens the
                        // editor, 2 falls to the toggle case. Keying on task matters because the
                        // toggle captures !task.enabled when it is built; a refreshed task value
                        // rebuilds it with the current flag.
                        val runNow = remember(viewModel, task) { ScheduledTaskAction(viewModel, task, 0) }
                        val edit = remember(viewModel, task) { ScheduledTaskAction(viewModel, task, 1) }
                        val toggle = remember(viewModel, task) { ScheduledTaskAction(viewModel, task, 2) }
                        val delete = remember(task) { IndexedAction(9, task, onDelete) }
                        // Not keyed on task, so every card in the list receives the same
                        // remembered callback.
                        val open = remember(viewModel, onClose, onSelect) { IndexedCallback(viewModel, onClose, onSelect, 2) }
                        // Run now only while today's runs are below the daily limit (-1: none).
                        val underLimit = state.value.runsPerDay == -1 || (state.value.runsToday ?: 0) < (state.value.runsPerDay ?: 0)
                        // The enabled flag passed to TaskCard is true only when the task isn't
                        // busy and is under the limit. With runsPerDay 3, runsToday 2 gives 2 < 3
                        // and enables; runsToday 3 disables; a null runsToday counts as 0, while a
                        // null runsPerDay compares against 0 and disables.
                        TaskCard(task, running, !busy && underLimit, defaultModel, onRunNow = runNow, onEdit = edit, onToggle = toggle, onDelete = delete, onOpenConversation = open)
                        VSpace(10.dp)
                    }
                    VSpace(4.dp)
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("Presets", color = colors.text, style = sectionStyle)
                        val newTask = remember(viewModel) { ScheduledTasksAction(viewModel, 1) }
                        ActionButton("+ New task", newTask, enabled = !canAddTask)
                    }
                    VSpace(8.dp)
                    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        for (preset in ScheduleHelper.taskPresets) {
                            // Hourly presets show no time; the others append the preset hour and
                            // minutes fixed to pad2(0). The subtitle starts with "Every " plus
                            // weekdayNames[weekday] for weekly, "Every hour" for hourly and "Every
                            // day" for any other frequency.
                            val at = if (preset.frequency == "hourly") "" else " at ${ScheduleHelper.pad2(preset.hour)}:${ScheduleHelper.pad2(0)}"
                            val subtitle = (if (preset.frequency == "weekly") "Every ${ScheduleHelper.weekdayNames[preset.weekday]}" else if (preset.frequency == "hourly") "Every hour" else "Every day") + at
                            // Keyed on view model and preset, so each preset row keeps its own
                            // callback across recompositions.
                            val apply = remember(viewModel, preset) { IndexedAction(10, viewModel, preset) }
                            PresetRow(preset.name, subtitle, onClick = apply, enabled = !canAddTask)
                        }
                    }
                }
            }
            // Sits outside the scrolling column in the Box, so it is drawn above the content and
            // doesn't scroll with it.
            CloseButton(onClose)
        }
    }
}
