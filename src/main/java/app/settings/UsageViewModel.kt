/*
 * Holds the latest usage summary, null until loaded or after a failed fetch; fetchUsageSummary
 * writes _state while observers read state.
 */
package app.settings

import androidx.lifecycle.ViewModel
import com.ixrovio.rai.data.models.UsageSummary
import com.ixrovio.rai.data.remote.WebApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class UsageViewModel(val web: WebApiService) : ViewModel() {
    val _state = MutableStateFlow<UsageSummary?>(null)
    val state: StateFlow<UsageSummary?> = _state.asStateFlow()
}
