/*
 * Exposes the repository's settings flow as a StateFlow, after mapping it through FlowSwitch case
 * 0 with this view model as the argument.
 */
package app.notifications.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixrovio.rai.R
import app.cache3.NotifRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class ReportSummaryViewModel(
    val ctx: Context,
    repo: NotifRepository
) : ViewModel() {

    val overview: StateFlow<Any?>

    init {
        val flow = repo.settingsFlow
        val scoped = FlowSwitch(0, flow, this)
        // Collection of the upstream flow stops five seconds after the last subscriber leaves.
        // Until the first value arrives, readers see the empty-overview string.
        val state = SharingStarted.WhileSubscribed(5_000)
        overview = scoped.stateIn(
            scope = viewModelScope,
            started = state,
            initialValue = ctx.getString(R.string.report_overview_empty)
        )
    }
}
