package app.facts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.MemoryManager
import app.security.E2EKeyManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class FactsViewModel(
    internal val memory: MemoryManager,
    internal val keys: E2EKeyManager,
) : ViewModel() {

    val repository = memory.stateHolder

    /**
     * Stays LOADING until a refresh sets an outcome.
     */
    internal val statusState = MutableStateFlow(FactsStatus.LOADING)

    val status: StateFlow<FactsStatus> = statusState

    internal var job: Job? = null

    init {
        // The collector runs in viewModelScope and is cancelled with the view model.
        viewModelScope.launch { ReviewCollector(this@FactsViewModel).invoke(this) }
    }

    /** Import progress, or imported/suggested memories waiting on a quick review before saving. */
    internal val pendingState = MutableStateFlow<Any?>(null)

    /**
     * Holds null, import progress as ProjectUiState, or SuggestedActions awaiting review.
     */
    val pending: StateFlow<Any?> = pendingState

    /** Runs a user action and hands its result to [onResult]. */
    fun <T> launchAction(onResult: (T) -> Any?, action: suspend () -> T) {
        // Each call launches its own coroutine. Concurrent actions are not serialized here.
        viewModelScope.launch { CallbackInvokeLambda(onResult, action).invoke() }
    }
}
