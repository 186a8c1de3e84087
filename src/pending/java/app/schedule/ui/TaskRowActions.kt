/*
 * Lays out a task card's controls inside a FlowRow: a running indicator when compact, otherwise a
 * run icon button, followed by Edit, a Pause or Resume pill chosen from task.enabled, and a
 * destructive Delete pill.
 */
package app.schedule.ui

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import app.ui.compose.PillButton
import app.ui.compose.RunIconButton
import com.ixrovio.rai.data.models.ScheduledTaskView

// Action buttons shown in a task card's FlowRow.
class TaskRowActions(
    private val compact: Boolean,
    private val onIcon: () -> Unit,
    private val onEdit: () -> Unit,
    private val task: ScheduledTaskView,
    private val onToggle: () -> Unit,
    private val actionsEnabled: Boolean,
    private val onRemove: () -> Unit
) {
    @Composable
    fun FlowRowScope.Content() {
        if (compact) {
            RunningIndicator()
        } else {
            RunIconButton(onIcon)
        }
        // Edit gets no enabled argument, unlike the toggle and Delete, which follow
        // actionsEnabled.
        PillButton("Edit", onEdit)
        PillButton(
            if (task.enabled) "Pause" else "Resume", onToggle, enabled = actionsEnabled
        )
        PillButton("Delete", onRemove, destructive = true, enabled = actionsEnabled)
    }
}
