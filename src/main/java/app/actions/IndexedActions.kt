package app.actions

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.schedule.ui.ScheduledEditorViewModel
import app.schedule.ui.ScheduledPreset
import app.schedule.ui.fetchCloudResult
import com.ixrovio.rai.data.models.ScheduledTaskView
import kotlinx.coroutines.launch

/**
 * The scheduled-tasks modal's click actions (app.schedule.ui.ScheduledTasksContent): kind 9 asks to delete [first] (a
 * task) by putting it in the confirm state [second]; kind 10 opens the editor filled from the preset [second] of the
 * view model [first].
 */
class IndexedAction(private val kind: Int, private val first: Any, private val second: Any) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            9 -> (second as MutableState<ScheduledTaskView?>).value = first as ScheduledTaskView
            else -> (first as ScheduledEditorViewModel).updateDraft(second as ScheduledPreset)
        }
    }
}

/**
 * Kind 2: a run's "Open result". The run's conversation (a cloud id) is looked up on this phone; once found the modal
 * closes and [onSelect] opens it, else the view model shows why it cannot.
 */
class IndexedCallback(
    private val viewModel: ScheduledEditorViewModel,
    private val onClose: () -> Unit,
    private val onSelect: (String) -> Unit,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(cloudId: String) {
        viewModel.viewModelScope.launch {
            viewModel.fetchCloudResult(cloudId) { localId ->
                onClose()
                onSelect(localId)
            }
        }
    }
}
