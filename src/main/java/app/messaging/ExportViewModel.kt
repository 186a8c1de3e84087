package app.messaging

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ExportViewModel(
    internal val exporter: ChatExporter,
) : ViewModel() {

    /**
     * Writable only inside the module; the UI observes read-only uiState.
     */
    internal val state = MutableStateFlow(State())
    val uiState: StateFlow<State> = state.asStateFlow()

    /** Builds the export (ExportSendAction) and opens the share chooser for the zip from [context]. */
    fun export(context: Context) {
        viewModelScope.launch { ExportSendAction(this@ExportViewModel) { intent -> context.startActivity(intent) }() }
    }
}
