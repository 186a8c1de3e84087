package app.messaging

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ExportViewModel(
    internal val exporter: ChatExporter,
) : ViewModel() {

    /**
     * Writable only inside the module; the UI observes read-only uiState.
     */
    internal val state = MutableStateFlow(State())
    val uiState: StateFlow<State> = state.asStateFlow()

}
