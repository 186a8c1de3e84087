package app.notifications.ui

import app.cache3.SettingsState
import com.ixrovio.rai.notifications.data.NotifReportEntity
import com.ixrovio.rai.notifications.data.NotifRuleEntity

/** The report list's names for the loaded report state and the learned apps and senders. */
typealias ReportInput = CoreState
typealias ReportExtras = LearnedState

data class CoreState(
    val prefs: SettingsState,
    val latest: NotifReportEntity?,
    val history: List<NotifReportEntity>,
    val proposals: List<NotifRuleEntity>,
) {
    /**
     * Lists all four fields, including every element of history and proposals.
     */
    override fun toString(): String =
        "Core(prefs=$prefs, latest=$latest, history=$history, proposals=$proposals)"
}
