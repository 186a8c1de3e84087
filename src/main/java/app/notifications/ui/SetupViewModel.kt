package app.notifications.ui

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** Setup state: whether setup is ready, and the status line shown meanwhile. */
data class SetupReadyState(val ready: Boolean = false, val statusText: String? = null)

/** Holds the setup state that a ready/status pair flow updates (TaskCollector mode 2). */
class SetupViewModel : ViewModel() {
    val uiState = MutableStateFlow(SetupReadyState())
}
